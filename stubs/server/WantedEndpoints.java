// Stand-in for the app's own backend (server side, not app code): the wanted centre of the photo game.
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * The wanted centre of the "剁手" game (api.md §4.16) on the warrants of {@link ChopEndpoints}:
 * the caller's friends on a network with the state of the caller's warrant on each
 * (/chopHand/uncaughtPrisoner.json), putting warrants up (/chopHand/releaseWarrant.json,
 * /chopHand/releaseWarrantAgain.json, /chopHand/requestRelease.json), catch requests that the
 * person caught confirms or refuses (/chopHand/request.json, /chopHand/verifyDirectlyFromSns.json,
 * /chopHand/agree.json, /chopHand/reject.json), the catches (/chopHand/allPrisoner.json) and the
 * game's guide page (/wap/splash.json).
 */
final class WantedEndpoints {

	/** Coins a catcher earns for each catch confirmed. */
	static final int REWARD = 10;

	/** The states of a friend's row (PrisonerCell), each with the action its icon offers. */
	static final int ROW_NO_WARRANT = 1; // make a warrant
	static final int ROW_WANTED = 2; // the warrant is up, the friend not on the app yet
	static final int ROW_RUN_OUT = 3; // the warrant ran out: put it up again
	static final int ROW_ON_APP = 4; // the warrant is up and the friend is on the app: ask them directly
	static final int ROW_ASKED = 5; // a catch request waits for the friend's answer
	static final int ROW_FOLLOW = 6; // caught by someone else: follow them
	static final int ROW_FOLLOWED = 7;

	private WantedEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/chopHand/text.json", WantedEndpoints::texts);
		s.add("/chopHand/uncaughtPrisoner.json", WantedEndpoints::uncaught);
		s.add("/chopHand/allPrisoner.json", WantedEndpoints::catches);
		s.add("/chopHand/releaseWarrant.json", WantedEndpoints::publish);
		s.add("/chopHand/releaseWarrantAgain.json", WantedEndpoints::publishAgain);
		s.add("/chopHand/requestRelease.json", WantedEndpoints::postToFriends);
		// the suspect looked up by invite code or name, as the inviter is
		s.add("/chopHand/get_inviter.json", LoginEndpoints::getInviter);
		s.add("/chopHand/request.json", WantedEndpoints::request);
		s.add("/chopHand/verifyDirectlyFromSns.json", WantedEndpoints::verifyDirectly);
		s.add("/chopHand/agree.json", req -> answer(req, true));
		s.add("/chopHand/reject.json", req -> answer(req, false));
		s.add("/chopHand/snsList.json", WantedEndpoints::suspects);
		s.add("/me/sns_friend_avatar.json", req -> InviteEndpoints.friends(req, req.intParam("site_id", 0), null));
		s.add("/wap/splash.json", WantedEndpoints::guidePage);
	}

	// ---- what the store says

	/** The latest warrant of makerId on the friend with this open id on the site, or null. */
	static Warrant warrantOn(long makerId, int site, String openId) {
		Warrant found = null;
		for (Warrant w : Store.warrants()) {
			if (w.makerId == makerId && w.siteId == site && openId.equals(w.openId))
				found = w;
		}
		return found;
	}

	/** The catch request on a warrant still waiting for an answer, or null. */
	static Warrant.Record pendingOn(Warrant w, long now) {
		for (Warrant.Record r : Store.chopRecords()) {
			if (r.warrantId == w.id && r.pending(now))
				return r;
		}
		return null;
	}

	/** The catches of a catcher (agreed requests), newest first. */
	static List<Warrant.Record> catchesOf(long catcherId) {
		List<Warrant.Record> list = new ArrayList<Warrant.Record>();
		for (Warrant.Record r : Store.chopRecords()) {
			if (r.catcherId == catcherId && r.status == Warrant.Record.AGREED)
				list.add(0, r);
		}
		return list;
	}

	/** True when catcherId has caught targetId; catcherId 0: when anyone has. */
	static boolean caught(long catcherId, long targetId) {
		for (Warrant.Record r : Store.chopRecords()) {
			if (r.targetId == targetId && r.status == Warrant.Record.AGREED && (catcherId == 0 || r.catcherId == catcherId))
				return true;
		}
		return false;
	}

	/** The registered person with this invite code or, failing that, this person id; null when none. */
	static Person byCode(String code) {
		code = code.trim();
		for (Person p : Store.persons()) {
			if (code.equals(String.valueOf(LoginEndpoints.inviteCode(p))))
				return p;
		}
		try {
			return Store.person(Long.parseLong(code));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A logo address without the ".jpg" that PrisonerCell puts after it. */
	private static String bareLogo(String logo) {
		return logo.endsWith(".jpg") ? logo.substring(0, logo.length() - 4) : logo;
	}

	// ---- texts and lists

	/** GET: {texts: {waiting_head, list_head}} (hyper-text) over the two tabs, from the caller's warrants. */
	static Object texts(Request req) throws ApiError {
		Person me = req.caller();
		long now = Store.nowSeconds();
		int wanted = 0;
		for (Warrant w : Store.warrants()) {
			if (w.makerId == me.id && w.state == Warrant.WANTED && !w.expired(now))
				wanted++;
		}
		int caught = catchesOf(me.id).size();
		return Json.obj("texts", Json.obj("waiting_head", Json.ht("你有" + wanted + "张通缉令在追捕中，点好友旁的图标发出通缉令"),
				"list_head", Json.ht("你已抓捕" + caught + "名剁手族归案，每抓一名奖赏" + REWARD + "麦圈")));
	}

	/**
	 * GET (list) site_id: the caller's friends on that network not caught by the caller yet
	 * ({person_id, nick, logo, site_id, open_id, status, dead_line}), status from the caller's
	 * latest warrant on each.
	 */
	static Object uncaught(Request req) throws ApiError {
		Person me = req.caller();
		int site = req.intParam("site_id", 0);
		long now = Store.nowSeconds();
		List<Person> friends = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			if (p != me && p.snsIds.get(site) != null && !caught(me.id, p.id))
				friends.add(p);
		}
		return Store.page(friends, p -> p.id, p -> {
			String openId = p.snsIds.get(site);
			Warrant w = warrantOn(me.id, site, openId);
			int status;
			long deadLine = 0;
			if (w == null || w.state != Warrant.WANTED) {
				status = !caught(0, p.id) ? ROW_NO_WARRANT : me.following.contains(p.id) ? ROW_FOLLOWED : ROW_FOLLOW;
			} else {
				Warrant.Record asked = pendingOn(w, now);
				if (asked != null) {
					status = ROW_ASKED;
					deadLine = asked.deadLine;
				} else if (w.expired(now)) {
					status = ROW_RUN_OUT;
				} else if (p.regStep >= 2) {
					status = ROW_ON_APP;
				} else {
					status = ROW_WANTED;
					deadLine = w.deadLine;
				}
			}
			return Json.obj("person_id", p.regStep >= 2 ? p.id : 0, "nick", p.name, "logo", bareLogo(p.logo), "site_id",
					site, "open_id", openId, "status", status, "dead_line", deadLine);
		}, req);
	}

	/** GET (list): the caller's catches {logo, nick, verified_time}, newest first; additional {count, reward}. */
	static Object catches(Request req) throws ApiError {
		Person me = req.caller();
		List<Warrant.Record> catches = catchesOf(me.id);
		JSONObject page = Store.page(catches, r -> r.id, r -> {
			Person p = Store.person(r.targetId);
			Warrant w = Store.warrant(r.warrantId);
			String nick = w != null && !w.snsName.isEmpty() ? w.snsName : p.name;
			return Json.obj("person_id", p.id, "logo", p.logo, "nick", nick, "verified_time", r.agreedAt);
		}, req);
		page.put("additional", Json.obj("count", catches.size(), "reward", catches.size() * REWARD));
		return page;
	}

	/** GET (list): the caller's friends on their networks who are on the app ({person_id, logo, name, code}), to say whom a catch shows. */
	static Object suspects(Request req) throws ApiError {
		Person me = req.caller();
		Set<Long> sites = new LinkedHashSet<Long>(me.boundSns);
		for (Integer site : me.snsIds.keySet())
			sites.add((long) site);
		List<Person> rows = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			if (p == me || p.regStep < 2)
				continue;
			for (Long site : sites) {
				if (p.snsIds.get(site.intValue()) != null) {
					rows.add(p);
					break;
				}
			}
		}
		return Store.page(rows, p -> p.id, p -> Json.obj("person_id", p.id, "logo", p.logo, "name", p.name, "code",
				String.valueOf(LoginEndpoints.inviteCode(p))), req);
	}

	// ---- putting warrants up

	/** GET chop_id (a comma list): puts the caller's warrants up; {url} of the poster of the last one. */
	static Object publish(Request req) throws ApiError {
		Person me = req.caller();
		Warrant last = null;
		for (String id : req.param("chop_id", "").split(",")) {
			Warrant w;
			try {
				w = Store.warrant(Long.parseLong(id.trim()));
			} catch (NumberFormatException e) {
				continue;
			}
			if (w != null && w.makerId == me.id) {
				w.published = true;
				last = w;
			}
		}
		if (last == null)
			throw new ApiError(ApiError.NOT_FOUND, "通缉令不存在");
		return Json.obj("url", ChopEndpoints.warrantPageUrl(last));
	}

	/** GET site_id, open_id: a new warrant in place of the caller's run-out one on that friend: {chopHandId, url}. */
	static Object publishAgain(Request req) throws ApiError {
		Person me = req.caller();
		Warrant old = warrantOn(me.id, req.intParam("site_id", 0), req.param("open_id", ""));
		if (old == null || old.state != Warrant.WANTED)
			throw new ApiError(ApiError.NOT_FOUND, "你还没有通缉TA");
		if (!old.expired(Store.nowSeconds()))
			throw new ApiError(ApiError.BAD_REQUEST, "通缉令还没有失效");
		Warrant w = Store.addWarrant(me.id, old.imageId);
		w.snsName = old.snsName;
		w.siteId = old.siteId;
		w.openId = old.openId;
		return Json.obj("chopHandId", w.id, "url", ChopEndpoints.warrantPageUrl(w));
	}

	/** GET chop_id, site_id, oids (open ids, comma after each): posts the caller's warrant to these friends on the network. */
	static Object postToFriends(Request req) throws ApiError {
		Person me = req.caller();
		Warrant w = Store.warrant(req.longParam("chop_id", 0));
		if (w == null || w.makerId != me.id)
			throw new ApiError(ApiError.NOT_FOUND, "通缉令不存在");
		int site = req.intParam("site_id", 0);
		for (String openId : req.param("oids", "").split(",")) {
			String key = site + ":" + openId.trim();
			if (!openId.trim().isEmpty() && !w.postedTo.contains(key))
				w.postedTo.add(key);
		}
		w.published = true;
		return new JSONObject(true);
	}

	// ---- catch requests

	/** A catch request of me to target on warrant w (or none), told to target as a notification of type 24. */
	private static Warrant.Record ask(Person me, Person target, Warrant w) throws ApiError {
		if (target == me)
			throw new ApiError(ApiError.BAD_REQUEST, "不能抓捕自己");
		if (caught(me.id, target.id))
			throw new ApiError(ApiError.BAD_REQUEST, "TA已经被你抓捕归案了");
		long now = Store.nowSeconds();
		for (Warrant.Record r : Store.chopRecords()) {
			if (r.catcherId == me.id && r.targetId == target.id && r.pending(now))
				throw new ApiError(ApiError.BAD_REQUEST, "已经发过验证请求，请等TA确认");
		}
		Warrant.Record r = Store.addChopRecord(me.id, target.id, w != null ? w.id : 0);
		JSONObject row = Json.obj("type", 24, "person", me.brief(), "title", Json.ht(me.name + "说你就是TA要抓的剁手族"),
				"content", Json.obj("body", "同意后你将被" + me.name + "抓捕归案", "chopHandRecordId", r.id, "status",
						Warrant.Record.PENDING));
		r.notificationId = Store.addNotification(target.id, Notification.NOTICE, row).id;
		return r;
	}

	/** The caller's warrant of this id, still running; null when id is 0. */
	private static Warrant runningWarrant(Person me, long id) throws ApiError {
		if (id == 0)
			return null;
		Warrant w = Store.warrant(id);
		if (w == null || w.makerId != me.id)
			throw new ApiError(ApiError.NOT_FOUND, "通缉令不存在");
		if (w.state != Warrant.WANTED || w.expired(Store.nowSeconds()))
			throw new ApiError(ApiError.BAD_REQUEST, "通缉令已失效");
		return w;
	}

	/**
	 * GET code (the suspect's invite code, or person id), optional chop_id: asks the suspect to
	 * confirm the catch; without chop_id, on the caller's running warrant on one of the suspect's
	 * networks, if any. {chopHandRecordId}.
	 */
	static Object request(Request req) throws ApiError {
		Person me = req.caller();
		Person target = byCode(req.param("code", ""));
		if (target == null)
			throw new ApiError(ApiError.NOT_FOUND, "没有找到这名疑犯");
		Warrant w = runningWarrant(me, req.longParam("chop_id", 0));
		if (w == null) {
			for (java.util.Map.Entry<Integer, String> sns : target.snsIds.entrySet()) {
				Warrant on = warrantOn(me.id, sns.getKey(), sns.getValue());
				if (on != null && on.state == Warrant.WANTED && !on.expired(Store.nowSeconds()))
					w = on;
			}
		}
		return Json.obj("chopHandRecordId", ask(me, target, w).id);
	}

	/** GET site_id, open_id, image_id, sns_name: asks the friend on the app straight away, on the caller's running warrant on them. */
	static Object verifyDirectly(Request req) throws ApiError {
		Person me = req.caller();
		int site = req.intParam("site_id", 0);
		String openId = req.param("open_id", "");
		Warrant w = warrantOn(me.id, site, openId);
		if (w == null)
			throw new ApiError(ApiError.NOT_FOUND, "你还没有通缉TA");
		runningWarrant(me, w.id);
		for (Person p : Store.persons()) {
			if (openId.equals(p.snsIds.get(site)) && p.regStep >= 2)
				return Json.obj("chopHandRecordId", ask(me, p, w).id);
		}
		throw new ApiError(ApiError.BAD_REQUEST, "TA还没有加入麦圈，无法直接验证");
	}

	/** GET record_id: the caller, asked, confirms (agree) or refuses a catch; a confirmed catch closes the warrant and rewards the catcher. */
	static Object answer(Request req, boolean agree) throws ApiError {
		Person me = req.caller();
		Warrant.Record r = Store.chopRecord(req.longParam("record_id", 0));
		if (r == null || r.targetId != me.id)
			throw new ApiError(ApiError.NOT_FOUND, "请求不存在");
		if (r.status != Warrant.Record.PENDING)
			throw new ApiError(ApiError.BAD_REQUEST, "这个请求已经处理过了");
		long now = Store.nowSeconds();
		if (r.deadLine < now)
			r.status = Warrant.Record.EXPIRED;
		else if (agree) {
			r.status = Warrant.Record.AGREED;
			r.agreedAt = now;
			Warrant w = Store.warrant(r.warrantId);
			if (w != null) {
				w.state = Warrant.CAUGHT;
				w.prisonerId = me.id;
			}
			Store.person(r.catcherId).solviza += REWARD;
		} else
			r.status = Warrant.Record.REJECTED;
		Notification n = Store.notification(r.notificationId);
		if (n != null)
			n.row.getJSONObject("content").put("status", r.status);
		if (r.status == Warrant.Record.EXPIRED)
			throw new ApiError(ApiError.BAD_REQUEST, "请求已过期");
		return Json.obj("status", r.status);
	}

	// ---- guide

	/** The game's guide page (ChopTestActivity), signed; its buttons call the "solviza" script bridge. */
	static Object guidePage(Request req) {
		Person me = req.person();
		StringBuilder body = new StringBuilder("<h1>剁手族抓捕指南</h1>");
		body.append("<p>第一步：自拍测一测，看看你是不是剁手族。</p>");
		body.append("<p>第二步：绑定社交账号，给在逃的好友发出通缉令。</p>");
		body.append("<p>第三步：好友确认身份即抓捕归案，每抓一名奖赏").append(REWARD).append("麦圈。</p>");
		if (me != null) {
			int warrants = 0;
			for (Warrant w : Store.warrants()) {
				if (w.makerId == me.id)
					warrants++;
			}
			body.append("<p>").append(me.name.replace("&", "&amp;").replace("<", "&lt;")).append("，你已发出")
					.append(warrants).append("张通缉令，抓捕").append(catchesOf(me.id).size()).append("名剁手族归案。</p>");
		}
		body.append("<button onclick=\"solviza.doAction('mqApi|chopTest')\">测一测</button>");
		body.append("<button onclick=\"solviza.doAction('mqApi|chopCatchDistance')\">抓捕好友</button>");
		body.append("<button onclick=\"solviza.back()\">返回</button>");
		return Raw.page("剁手族抓捕指南", body.toString());
	}
}
