// Stand-in for the app's own backend (server side, not app code): its in-memory data.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Everything the server holds, in memory. All methods are static and synchronized on
 * Store.class; the server calls every endpoint while holding that lock, so endpoints may read
 * and change the entities freely. {@link StubServer#reset()} clears it all.
 */
public final class Store {

	private static final SecureRandom random = new SecureRandom();

	private static final Map<String, Long> counters = new HashMap<String, Long>();
	private static final Map<Long, Person> persons = new LinkedHashMap<Long, Person>();
	private static final Map<String, Token> tokens = new HashMap<String, Token>();
	private static final Map<Long, Image> images = new HashMap<Long, Image>();
	private static final Map<Long, Commodity> commodities = new LinkedHashMap<Long, Commodity>();
	private static final Map<Long, Category> categories = new LinkedHashMap<Long, Category>();
	private static final Map<Long, ChatSession> chatSessions = new LinkedHashMap<Long, ChatSession>();
	private static final Map<Long, ChatMessage> chatMessages = new LinkedHashMap<Long, ChatMessage>();
	/** Per person: the polling events (MsgEndpoints) queued for them and not yet acknowledged. */
	private static final Map<Long, List<JSONObject>> inboxes = new HashMap<Long, List<JSONObject>>();
	private static final List<Notification> notifications = new ArrayList<Notification>();
	/** Per person: a server pop-up (api.md §3.6.6) waiting for their next /notification/message_no.json. */
	private static final Map<Long, JSONObject> popups = new HashMap<Long, JSONObject>();
	/** Events ("活动", /activity/*.json): {activity_id, title, created_at}, in the order added. */
	private static final List<JSONObject> events = new ArrayList<JSONObject>();
	/** Per person: the last event id they saw on the events page. */
	private static final Map<Long, Long> eventsSeen = new HashMap<Long, Long>();
	/** Per person: when they last opened the follow list (seconds). */
	private static final Map<Long, Long> followListSeen = new HashMap<Long, Long>();
	/** Warrants of the photo game (/chopHand/*.json), in the order made. */
	private static final List<Warrant> warrants = new ArrayList<Warrant>();
	/** Catch requests on warrants (WantedEndpoints), in the order made. */
	private static final List<Warrant.Record> chopRecords = new ArrayList<Warrant.Record>();
	/** Topic tags (/ztag/*.json): id -> name, in the order created. */
	private static final Map<Long, String> ztags = new LinkedHashMap<Long, String>();

	/** The version /app/version.json offers, null when none was set. */
	private static String latestVersion;
	private static String latestVersionUrl;
	private static String latestVersionDescription;

	private Store() {
	}

	static synchronized void clear() {
		counters.clear();
		persons.clear();
		tokens.clear();
		images.clear();
		commodities.clear();
		categories.clear();
		chatSessions.clear();
		chatMessages.clear();
		inboxes.clear();
		notifications.clear();
		popups.clear();
		events.clear();
		eventsSeen.clear();
		followListSeen.clear();
		ztags.clear();
		warrants.clear();
		chopRecords.clear();
		latestVersion = null;
		latestVersionUrl = null;
		latestVersionDescription = null;
		Store.class.notifyAll();
	}

	// ---- ids and time

	/** The next id of a kind ("person", "image", "commodity", "bid", ...), from 1; persons from 1001. */
	public static synchronized long newId(String kind) {
		Long last = counters.get(kind);
		long next = last != null ? last + 1 : ("person".equals(kind) ? 1001 : 1);
		counters.put(kind, next);
		return next;
	}

	public static long nowMillis() {
		return System.currentTimeMillis();
	}

	/** Seconds: the unit of every timestamp in the API but /general/time.json. */
	public static long nowSeconds() {
		return nowMillis() / 1000;
	}

	/**
	 * For a long poll inside an endpoint: waits up to ms for a change, releasing the lock
	 * meanwhile. The server wakes waiters after every endpoint call.
	 */
	public static synchronized void await(long ms) throws InterruptedException {
		Store.class.wait(ms);
	}

	// ---- persons and tokens

	public static synchronized Person addPerson(String name) {
		Person p = new Person(newId("person"), name, nowSeconds());
		persons.put(p.id, p);
		return p;
	}

	public static synchronized Person person(long id) {
		return persons.get(id);
	}

	public static synchronized List<Person> persons() {
		return new ArrayList<Person>(persons.values());
	}

	/** Issues a new token for a person, or an anonymous one for personId 0. */
	public static synchronized Token issueToken(long personId) {
		String prefix = personId == 0 ? "anon-" : "tok-" + personId + "-";
		String value;
		do {
			value = prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		} while (tokens.containsKey(value));
		Token t = new Token(value, personId, nowSeconds());
		tokens.put(value, t);
		return t;
	}

	/** The token record, or null when the token is unknown (or null). */
	public static synchronized Token token(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Replaces a token (expired or not) by a new one for the same person; null if unknown. */
	public static synchronized Token refreshToken(String token) {
		Token old = token(token);
		if (old == null)
			return null;
		tokens.remove(token);
		Token t = issueToken(old.personId);
		t.uuid = old.uuid;
		t.pushToken = old.pushToken;
		t.lat = old.lat;
		t.lng = old.lng;
		return t;
	}

	/**
	 * For tests: from now on calls with this token are answered "expired" (code 100115) until
	 * the client refreshes it. False if the token is unknown.
	 */
	public static synchronized boolean expireToken(String token) {
		Token t = token(token);
		if (t == null)
			return false;
		t.expired = true;
		return true;
	}

	/**
	 * For tests: a new person with a logged-in token; the test logs the app in with
	 * token.personId and token.token.
	 */
	public static synchronized Token createLoggedInPerson(String name) {
		return issueToken(addPerson(name).id);
	}

	// ---- images

	public static synchronized Image addImage(byte[] bytes, int type, long ownerId) {
		Image img = new Image(newId("image"), bytes, type, ownerId);
		images.put(img.id, img);
		return img;
	}

	public static synchronized Image image(long id) {
		return images.get(id);
	}

	// ---- categories (SearchEndpoints)

	public static synchronized Category addCategory(String name, String logo) {
		Category c = new Category(newId("category"), name);
		c.logo = logo;
		categories.put(c.id, c);
		return c;
	}

	/** All categories, in the order added. */
	public static synchronized List<Category> categories() {
		return new ArrayList<Category>(categories.values());
	}

	// ---- commodities

	/** A new commodity up for bidding from now for bidDays days. */
	public static synchronized Commodity addCommodity(long sellerId, String name, String specification,
			int startingPrice, int bidDays, List<Long> imageIds) {
		Commodity c = new Commodity(newId("commodity"), sellerId);
		c.name = name;
		c.specification = specification;
		c.startingPrice = startingPrice;
		c.bidDays = bidDays;
		c.publishTime = nowSeconds();
		c.deadLine = c.publishTime + bidDays * 86400L;
		if (imageIds != null)
			c.imageIds.addAll(imageIds);
		commodities.put(c.id, c);
		return c;
	}

	public static synchronized Commodity commodity(long id) {
		return commodities.get(id);
	}

	/** All commodities, oldest first. */
	public static synchronized List<Commodity> commodities() {
		return new ArrayList<Commodity>(commodities.values());
	}

	public static synchronized Commodity removeCommodity(long id) {
		return commodities.remove(id);
	}

	/** Records a bid as it is; the rules of bidding belong to the endpoint. */
	public static synchronized Bid addBid(Commodity c, long personId, int price) {
		Bid b = new Bid(newId("bid"), c.id, personId, price, nowSeconds());
		c.bids.add(b);
		return b;
	}

	// ---- warrants (ChopEndpoints, WantedEndpoints)

	/** A new warrant of makerId on the photo imageId, WANTED, running out in three days. */
	public static synchronized Warrant addWarrant(long makerId, String imageId) {
		Warrant w = new Warrant(newId("warrant"), makerId, imageId, nowSeconds());
		w.deadLine = w.createdAt + 3 * 86400L;
		warrants.add(w);
		return w;
	}

	/** The warrant of that id, or null. */
	public static synchronized Warrant warrant(long id) {
		for (Warrant w : warrants) {
			if (w.id == id)
				return w;
		}
		return null;
	}

	/** All warrants, oldest first. */
	public static synchronized List<Warrant> warrants() {
		return new ArrayList<Warrant>(warrants);
	}

	/** A new catch request of catcherId to targetId (on warrant warrantId, or 0), open for a day. */
	public static synchronized Warrant.Record addChopRecord(long catcherId, long targetId, long warrantId) {
		Warrant.Record r = new Warrant.Record(newId("chopRecord"), catcherId, targetId, warrantId, nowSeconds());
		r.deadLine = r.createdAt + 86400L;
		chopRecords.add(r);
		Warrant w = warrant(warrantId);
		if (w != null)
			w.recordIds.add(r.id);
		return r;
	}

	/** The catch request of that id, or null. */
	public static synchronized Warrant.Record chopRecord(long id) {
		for (Warrant.Record r : chopRecords) {
			if (r.id == id)
				return r;
		}
		return null;
	}

	/** All catch requests, oldest first. */
	public static synchronized List<Warrant.Record> chopRecords() {
		return new ArrayList<Warrant.Record>(chopRecords);
	}

	// ---- topic tags

	/** The tag of that name, created when there is none yet: its id. */
	public static synchronized long ztag(String name) {
		for (Map.Entry<Long, String> e : ztags.entrySet()) {
			if (e.getValue().equals(name))
				return e.getKey();
		}
		long id = newId("ztag");
		ztags.put(id, name);
		return id;
	}

	/** The name of a tag, null when there is none of that id. */
	public static synchronized String ztag(long id) {
		return ztags.get(id);
	}

	/** All tags, id -> name, oldest first. */
	public static synchronized Map<Long, String> ztags() {
		return new LinkedHashMap<Long, String>(ztags);
	}

	// ---- app version

	/** For tests: /app/version.json offers this version to clients older than it. */
	public static synchronized void setLatestVersion(String version, String url, String description) {
		latestVersion = version;
		latestVersionUrl = url;
		latestVersionDescription = description;
	}

	static synchronized String latestVersion() {
		return latestVersion;
	}

	static synchronized String latestVersionUrl() {
		return latestVersionUrl;
	}

	static synchronized String latestVersionDescription() {
		return latestVersionDescription;
	}

	// ---- private chat (MsgEndpoints)

	/** The session of exactly these persons, made when there is none yet. */
	public static synchronized ChatSession chatSession(Set<Long> members) {
		for (ChatSession s : chatSessions.values()) {
			if (s.members.equals(members))
				return s;
		}
		ChatSession s = new ChatSession(newId("session"), members, nowSeconds());
		chatSessions.put(s.id, s);
		return s;
	}

	public static synchronized ChatSession chatSession(long id) {
		return chatSessions.get(id);
	}

	public static synchronized ChatMessage addChatMessage(ChatSession s, long senderId, int type, String content) {
		ChatMessage m = new ChatMessage(newId("message"), s.id, senderId, type, content, nowSeconds());
		chatMessages.put(m.id, m);
		return m;
	}

	public static synchronized ChatMessage chatMessage(long id) {
		return chatMessages.get(id);
	}

	/** All messages, oldest first. */
	public static synchronized List<ChatMessage> chatMessages() {
		return new ArrayList<ChatMessage>(chatMessages.values());
	}

	/** Queues a polling event for a person under a new "feedback_id" (a string) and wakes their poll. */
	public static synchronized void queueEvent(long personId, JSONObject event) {
		event.put("feedback_id", "f-" + newId("feedback"));
		List<JSONObject> inbox = inboxes.get(personId);
		if (inbox == null) {
			inbox = new ArrayList<JSONObject>();
			inboxes.put(personId, inbox);
		}
		inbox.add(event);
		Store.class.notifyAll();
	}

	/** The events queued for a person and not yet acknowledged, oldest first. */
	public static synchronized List<JSONObject> inbox(long personId) {
		List<JSONObject> inbox = inboxes.get(personId);
		return inbox == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(inbox);
	}

	/** Drops an acknowledged event from a person's queue; returns it, or null when none has that id. */
	public static synchronized JSONObject acknowledge(long personId, String feedbackId) {
		List<JSONObject> inbox = inboxes.get(personId);
		if (inbox != null) {
			for (int i = 0; i < inbox.size(); i++) {
				if (feedbackId.equals(inbox.get(i).getString("feedback_id")))
					return inbox.remove(i);
			}
		}
		return null;
	}

	// ---- notifications (MsgEndpoints)

	/**
	 * For the other areas' endpoints (a sale, a bid, a comment, a follow...): adds an unread row
	 * to one of personId's notification lists (Notification.SOLD, BOUGHT, COMMENT, NOTICE,
	 * INVITE). row holds the fields that list's cell reads (api.md §4.6), e.g. for COMMENT
	 * {person:{person_id,name,logo}, say:[ht], image, commodity_id}; id, is_read and time/ts are
	 * added. The counts of /notification/message_no.json follow from it.
	 */
	public static synchronized Notification addNotification(long personId, String list, JSONObject row) {
		Notification n = new Notification(newId("notification"), personId, list, row, nowSeconds());
		notifications.add(n);
		return n;
	}

	public static synchronized Notification notification(long id) {
		for (Notification n : notifications) {
			if (n.id == id)
				return n;
		}
		return null;
	}

	/** A person's notifications of one list, newest first. */
	public static synchronized List<Notification> notifications(long personId, String list) {
		List<Notification> rows = new ArrayList<Notification>();
		for (int i = notifications.size() - 1; i >= 0; i--) {
			Notification n = notifications.get(i);
			if (n.personId == personId && n.list.equals(list))
				rows.add(n);
		}
		return rows;
	}

	/** For tests and operators: a pop-up ({type:25, title, content:[ht], image, btns:[{name, action}]}) for a person. */
	public static synchronized void addPopup(long personId, JSONObject popwindow) {
		popups.put(personId, popwindow);
	}

	/** For tests and operators: a new event on the events page. */
	public static synchronized JSONObject addEvent(String title) {
		JSONObject e = Json.obj("activity_id", newId("event"), "title", title, "created_at", nowSeconds());
		events.add(e);
		return e;
	}

	static synchronized List<JSONObject> events() {
		return new ArrayList<JSONObject>(events);
	}

	static synchronized long eventsSeen(long personId) {
		Long id = eventsSeen.get(personId);
		return id != null ? id : 0;
	}

	static synchronized void setEventsSeen(long personId, long eventId) {
		eventsSeen.put(personId, eventId);
	}

	/** The person's waiting pop-up, removed; null when none. */
	static synchronized JSONObject takePopup(long personId) {
		return popups.remove(personId);
	}

	static synchronized long followListSeen(long personId) {
		Long t = followListSeen.get(personId);
		return t == null ? 0 : t;
	}

	static synchronized void setFollowListSeen(long personId, long seconds) {
		followListSeen.put(personId, seconds);
	}

	// ---- paging

	/**
	 * One page of a list as ListData reads it (api.md §3.4):
	 * {"list":[...],"more":0|1,"stamp":<key of the last row sent>,"additional":{}}.
	 * rows are in display order and key gives each a distinct number that rises or falls steadily
	 * along the list (an id or a time). A refresh carries no stamp and starts at the top; a
	 * get-more sends back the last stamp and gets the rows after it. The page size is the
	 * request's "num" (default 20). Put list-specific header data into "additional".
	 */
	public static synchronized <T> JSONObject page(List<T> rows, ToLongFunction<T> key, Function<T, Object> toRow,
			Request req) {
		int n = rows.size();
		int num = req.intParam("num", 20);
		if (num <= 0)
			num = 20;
		long stamp = req.longParam("stamp", 0);
		int start = 0;
		if (stamp != 0) {
			boolean falling = n < 2 || key.applyAsLong(rows.get(0)) >= key.applyAsLong(rows.get(n - 1));
			while (start < n) {
				long k = key.applyAsLong(rows.get(start));
				if (falling ? k < stamp : k > stamp)
					break;
				start++;
			}
		}
		int end = Math.min(n, start + num);
		JSONArray list = new JSONArray();
		for (int i = start; i < end; i++) {
			list.add(toRow.apply(rows.get(i)));
		}
		long last = end > start ? key.applyAsLong(rows.get(end - 1)) : stamp;
		return Json.obj("list", list, "more", end < n ? 1 : 0, "stamp", last, "additional", new JSONObject(true));
	}
}
