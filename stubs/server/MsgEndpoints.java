// Stand-in for the app's own backend (server side, not app code): the endpoints of private chat
// (api.md §4.5 #45-49) and of notifications (§4.6 #50-58), with the server pop-up (§3.6.6).
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Sessions between persons; each message is queued as a polling event for every other member
 * until that member acknowledges it (/message/feedback.json), which in turn queues "sent" for the
 * sender, as a read receipt (/message/read.json) queues "read". Notifications are rows other
 * endpoints add with Store.addNotification; the unread counts follow from them and go out as the
 * top-level "messageNo" of the answers that change or show them.
 */
public final class MsgEndpoints {

	/** How long a poll waits for an event before answering an empty list. */
	static final long POLL_HOLD_MS = 3000;

	private MsgEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/message/start_session.json", MsgEndpoints::startSession);
		s.add("/message/send.json", MsgEndpoints::send);
		s.add("/message/polling.json", MsgEndpoints::polling);
		s.add("/message/feedback.json", MsgEndpoints::feedback);
		s.add("/message/read.json", MsgEndpoints::read);
		s.add("/notification/message_no.json", MsgEndpoints::messageNo);
		s.add("/notification/read.json", MsgEndpoints::readNotification);
		for (String list : new String[] { Notification.SOLD, Notification.BOUGHT, Notification.COMMENT,
				Notification.NOTICE, Notification.INVITE }) {
			s.add("/notification/" + list + "_list.json", req -> list(req, list));
		}
		s.add("/notification/follow_list.json", MsgEndpoints::followList);
	}

	/** The comma-separated values of a param ("7,9,5"), blanks skipped. */
	private static List<String> commaList(Request req, String name) {
		List<String> values = new ArrayList<String>();
		for (String v : req.param(name, "").split(",")) {
			if (!v.trim().isEmpty())
				values.add(v.trim());
		}
		return values;
	}

	// ---- private chat

	/** GET user_id_list (the caller's id last): the session of exactly those persons; {sessionId}. */
	static Object startSession(Request req) throws ApiError {
		Person me = req.caller();
		Set<Long> members = new LinkedHashSet<Long>();
		for (String id : commaList(req, "user_id_list")) {
			Person p;
			try {
				p = Store.person(Long.parseLong(id));
			} catch (NumberFormatException e) {
				p = null;
			}
			if (p == null)
				throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
			members.add(p.id);
		}
		members.add(me.id);
		if (members.size() < 2)
			throw new ApiError(ApiError.BAD_REQUEST, "不能给自己发私信");
		return Json.obj("sessionId", Store.chatSession(members).id);
	}

	/** GET session_id, type, content: stores the message and queues it for the other members. */
	static Object send(Request req) throws ApiError {
		Person me = req.caller();
		ChatSession s = Store.chatSession(req.longParam("session_id"));
		if (s == null || !s.members.contains(me.id))
			throw new ApiError(ApiError.NOT_FOUND, "会话不存在");
		ChatMessage m = Store.addChatMessage(s, me.id, req.intParam("type", 1), req.param("content", ""));
		for (Long member : s.members) {
			if (member != me.id)
				Store.queueEvent(member, newMessageEvent(m, me));
		}
		return Json.obj("message_id", m.id, "created_at", m.createdAt);
	}

	/** A "bossjiao 1" event: the message as the receiver stores it. */
	private static JSONObject newMessageEvent(ChatMessage m, Person sender) {
		Object content;
		if (m.type == 1 || m.type == 5) {
			content = Json.ht(m.content);
		} else if (m.type == 3 || m.type == 4) {
			try {
				content = JSON.parse(m.content);
			} catch (RuntimeException e) {
				content = m.content;
			}
		} else {
			content = m.content;
		}
		return Json.obj("bossjiao", 1, "id", m.id, "type", m.type, "session_id", m.sessionId, "person",
				sender.brief(), "content", content, "created_at", m.createdAt, "status", m.status);
	}

	/** A "bossjiao 0" event for the sender: their message changed state. */
	private static void queueStatus(ChatMessage m, int status) {
		if (m.status >= status)
			return;
		m.status = status;
		Store.queueEvent(m.senderId, Json.obj("bossjiao", 0, "message_id", m.id, "change_status_to", status));
	}

	/**
	 * Long poll: the caller's unacknowledged events, {list:[...]}, answered as soon as there is one
	 * or with an empty list after POLL_HOLD_MS.
	 */
	static Object polling(Request req) throws Exception {
		Person me = req.caller();
		long end = Store.nowMillis() + POLL_HOLD_MS;
		List<JSONObject> events = Store.inbox(me.id);
		while (events.isEmpty()) {
			long left = end - Store.nowMillis();
			if (left <= 0)
				break;
			Store.await(left);
			events = Store.inbox(me.id);
		}
		JSONArray list = new JSONArray();
		list.addAll(events);
		req.top("messageNo", counts(me));
		return Json.obj("list", list);
	}

	/** GET feedback_id (comma list): those events are done; a received message is now "sent". */
	static Object feedback(Request req) throws ApiError {
		Person me = req.caller();
		for (String id : commaList(req, "feedback_id")) {
			JSONObject event = Store.acknowledge(me.id, id);
			if (event != null && event.getIntValue("bossjiao") == 1) {
				ChatMessage m = Store.chatMessage(event.getLongValue("id"));
				if (m != null)
					queueStatus(m, ChatMessage.STATUS_SENT);
			}
		}
		return new JSONObject(true);
	}

	/** POST message_id (comma list): the caller has read those messages of the others. */
	static Object read(Request req) throws ApiError {
		Person me = req.caller();
		for (String id : commaList(req, "message_id")) {
			ChatMessage m;
			try {
				m = Store.chatMessage(Long.parseLong(id));
			} catch (NumberFormatException e) {
				m = null;
			}
			if (m == null || m.senderId == me.id)
				continue;
			ChatSession s = Store.chatSession(m.sessionId);
			if (s != null && s.members.contains(me.id))
				queueStatus(m, ChatMessage.STATUS_READ);
		}
		req.top("messageNo", counts(me));
		return new JSONObject(true);
	}

	// ---- notifications

	private static int unread(long personId, String list) {
		int n = 0;
		for (Notification row : Store.notifications(personId, list)) {
			if (!row.read)
				n++;
		}
		return n;
	}

	/** The commodities of the persons the caller follows, newest first. */
	private static List<Commodity> followedCommodities(Person me) {
		List<Commodity> rows = new ArrayList<Commodity>();
		List<Commodity> all = Store.commodities();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (me.following.contains(all.get(i).sellerId))
				rows.add(all.get(i));
		}
		return rows;
	}

	/**
	 * The unread counts (MessageNumber): notifications not read, messages of others not read,
	 * followed persons' commodities since the follow list was last opened; and the coin balance.
	 */
	static JSONObject counts(Person me) {
		int messages = 0;
		for (ChatMessage m : Store.chatMessages()) {
			ChatSession s = Store.chatSession(m.sessionId);
			if (m.senderId != me.id && m.status < ChatMessage.STATUS_READ && s != null && s.members.contains(me.id))
				messages++;
		}
		int activity = 0;
		long seen = Store.followListSeen(me.id);
		for (Commodity c : followedCommodities(me)) {
			if (c.publishTime > seen)
				activity++;
		}
		return Json.obj("commodity", unread(me.id, Notification.SOLD), "bid", unread(me.id, Notification.BOUGHT),
				"comment", unread(me.id, Notification.COMMENT), "message", messages, "notification",
				unread(me.id, Notification.NOTICE), "activity", activity, "invite", unread(me.id, Notification.INVITE),
				"solviza", me.solviza);
	}

	/**
	 * The counts, also as the top-level "messageNo" that the client applies to its shared
	 * counters, with a waiting pop-up as the top-level "popwindow".
	 */
	static Object messageNo(Request req) throws ApiError {
		Person me = req.caller();
		JSONObject popwindow = Store.takePopup(me.id);
		if (popwindow != null)
			req.top("popwindow", popwindow);
		JSONObject counts = counts(me);
		req.top("messageNo", counts);
		return counts;
	}

	/** GET id: the caller's notification is read. */
	static Object readNotification(Request req) throws ApiError {
		Person me = req.caller();
		Notification n = Store.notification(req.longParam("id"));
		if (n == null || n.personId != me.id)
			throw new ApiError(ApiError.NOT_FOUND, "通知不存在");
		n.read = true;
		req.top("messageNo", counts(me));
		return new JSONObject(true);
	}

	/**
	 * A page of one notification list, newest first; rows with a person get the caller's current
	 * relation to them. Lists whose cells send no read call (all but the sold and bought lists)
	 * are read once listed.
	 */
	static Object list(Request req, String list) throws ApiError {
		Person me = req.caller();
		List<Notification> rows = Store.notifications(me.id, list);
		JSONObject page = Store.page(rows, n -> n.id, n -> {
			JSONObject row = n.toJson();
			Person p = row.get("person") instanceof JSONObject
					? Store.person(row.getJSONObject("person").getLongValue("person_id"))
					: null;
			if (p != null && p.id != me.id)
				row.put("relation", DataEndpoints.relation(me, p));
			return row;
		}, req);
		if (!list.equals(Notification.SOLD) && !list.equals(Notification.BOUGHT)) {
			for (Notification n : rows)
				n.read = true;
		}
		req.top("messageNo", counts(me));
		return page;
	}

	/** The follow list (type 4): the commodities of the persons the caller follows, newest first. */
	static Object followList(Request req) throws ApiError {
		Person me = req.caller();
		List<Commodity> rows = followedCommodities(me);
		Store.setFollowListSeen(me.id, Store.nowSeconds());
		req.top("messageNo", counts(me));
		return Store.page(rows, c -> c.id, c -> {
			JSONArray images = c.imagesJson();
			Person seller = Store.person(c.sellerId);
			return Json.obj("comodity_id", c.id, "name", Json.ht(c.name), "dead_line", c.deadLine, "top_price",
					c.topPrice(), "image", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"), "person",
					seller != null ? seller.brief() : null);
		}, req);
	}
}
