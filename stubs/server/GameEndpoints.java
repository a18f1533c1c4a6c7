package server;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The photo game, events and "play MQ" area (api.md): the events page (/activity/you.json,
 * /activity/list.json).
 */
final class GameEndpoints {

	private GameEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/activity/you.json", GameEndpoints::you);
		// a page opened in a WebView with only the raw token
		s.addNoTokenCheck("/activity/list.json", GameEndpoints::list);
	}

	/** Top-level "you": how many events were added since the caller last opened the events page. */
	static Object you(Request req) {
		Person p = req.person();
		long seen = p != null ? Store.eventsSeen(p.id) : 0;
		int n = 0;
		for (JSONObject e : Store.events()) {
			if (e.getLongValue("activity_id") > seen)
				n++;
		}
		req.top.put("you", n);
		return new JSONObject(true);
	}

	/** The events page, newest first; opening it marks every event seen by the token's person. */
	static Object list(Request req) {
		Token t = req.param("auth_token") != null ? Store.token(req.param("auth_token")) : null;
		List<JSONObject> events = Store.events();
		StringBuilder html = new StringBuilder("<ul>");
		for (int i = events.size() - 1; i >= 0; i--)
			html.append("<li>").append(events.get(i).getString("title")).append("</li>");
		html.append("</ul>");
		if (t != null && !events.isEmpty())
			Store.setEventsSeen(t.personId, events.get(events.size() - 1).getLongValue("activity_id"));
		return Raw.page("活动", html.toString());
	}
}
