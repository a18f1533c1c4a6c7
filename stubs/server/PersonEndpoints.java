// Stand-in for the app's own backend (server side, not app code): the endpoints of the profile
// screens (api.md §4.4 #28-29, #31-33, #37-38, #43-44, §4.11 #65, §4.14 #78, §4.15 #84-86) and the
// credit page and medal icons they show.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Profiles, counts, signature, follows and fans, begging, blocking, medals, invite quota and the
 * wish lists of the empty profile and the Renren friend page. Everything is computed from the
 * persons and commodities in the {@link Store}: follows, fans, blocks, bids, favours and sales.
 * Medals are levels of those counts; when a caller's level rises, the answer carries the
 * "messageNo" with the medal that opens the app's pop-up, and the caller gets coins and a notice
 * for it.
 */
public final class PersonEndpoints {

	/** Coins given for each medal level reached. */
	static final int COINS_PER_MEDAL_LEVEL = 10;
	/** Invites a person may send, and the coins each brings (/invite/quota.json). */
	static final int INVITE_QUOTA = 3;
	static final int COINS_PER_INVITE = 60;
	/** The site_id of Renren (/sns/rrPage.json). */
	static final int SITE_RENREN = 4;
	/** The error code the client reads as "blacklisted" (Data.ERROR_BLACK). */
	static final int ERROR_BLACK = 99;
	/** Path of the medal icons: /medal/<medal_id>.png, 0 the grey one of a medal not got. */
	static final String MEDAL_ICON_PREFIX = "/medal/";

	/** A medal: its level is how many of the steps the person's count has reached. */
	static final class MedalKind {
		final int id;
		final String name;
		final String what;
		final int[] steps;
		final int rgb;
		final ToIntFunction<Person> count;

		MedalKind(int id, String name, String what, int[] steps, int rgb, ToIntFunction<Person> count) {
			this.id = id;
			this.name = name;
			this.what = what;
			this.steps = steps;
			this.rgb = rgb;
			this.count = count;
		}

		int level(Person p) {
			int n = count.applyAsInt(p);
			int level = 0;
			for (int step : steps) {
				if (n >= step)
					level++;
			}
			return level;
		}

		String icon(boolean got) {
			return StubServer.baseUrl() + MEDAL_ICON_PREFIX + (got ? id : 0) + ".png";
		}

		/** E.g. "被1人关注获得，5人升到LV2，20人升到LV3。现在：3" */
		String desc(Person p) {
			StringBuilder sb = new StringBuilder(what).append(steps[0]).append("获得");
			for (int i = 1; i < steps.length; i++)
				sb.append("，").append(steps[i]).append("升到LV").append(i + 1);
			return sb.append("。现在：").append(count.applyAsInt(p)).toString();
		}
	}

	static final MedalKind[] MEDALS = {
			new MedalKind(1, "人气之星", "粉丝数达到", new int[] { 1, 5, 20 }, 0xe8a317, p -> fans(p).size()),
			new MedalKind(2, "社交达人", "关注人数达到", new int[] { 1, 10, 30 }, 0x3a9d5d, p -> p.following.size()),
			new MedalKind(3, "发布达人", "发布宝贝数达到", new int[] { 1, 5, 20 }, 0x2f7fd8, p -> posted(p).size()),
			new MedalKind(4, "竞拍高手", "参与竞拍的宝贝数达到", new int[] { 1, 5, 20 }, 0xd8452f, p -> bidOn(p).size()),
			new MedalKind(5, "成交达人", "拍出的宝贝数达到", new int[] { 1, 5, 20 }, 0x8e44ad, p -> sold(p).size()) };

	private PersonEndpoints() {
	}

	static void register(StubServer s) {
		add(s, "/person/info.json", PersonEndpoints::info);
		add(s, "/person/number.json", PersonEndpoints::number);
		add(s, "/person/updateSignature.json", PersonEndpoints::updateSignature);
		add(s, "/person/friend_list.json", req -> friendList(req, true));
		add(s, "/person/fans_list.json", req -> friendList(req, false));
		add(s, "/person/begMe.json", PersonEndpoints::begMe);
		add(s, "/person/black.json", PersonEndpoints::black);
		add(s, "/person/medal.json", PersonEndpoints::medalList);
		add(s, "/person/medal_detail.json", PersonEndpoints::medalDetail);
		add(s, "/share/medal.json", PersonEndpoints::shareMedal);
		add(s, "/invite/quota.json", PersonEndpoints::inviteQuota);
		add(s, "/sns/defaultList.json", PersonEndpoints::defaultList);
		add(s, "/sns/rrPage.json", PersonEndpoints::renrenPage);
		add(s, "/sns/giveMe.json", PersonEndpoints::giveMe);
		s.addNoTokenCheck("/credit/desc.html", PersonEndpoints::creditPage);
		s.addPrefix(MEDAL_ICON_PREFIX, PersonEndpoints::medalIcon);
	}

	/** Registers an endpoint whose answer also tells the caller of a medal just reached. */
	private static void add(StubServer s, String path, Endpoint e) {
		s.add(path, req -> {
			Object result = e.handle(req);
			if (req.person() != null)
				announceMedals(req, req.person());
			return result;
		});
	}

	// ---- lookups

	private static MedalKind medal(int id) throws ApiError {
		for (MedalKind m : MEDALS) {
			if (m.id == id)
				return m;
		}
		throw new ApiError(ApiError.NOT_FOUND, "勋章不存在");
	}

	/** The persons following p, in the order they are stored. */
	static List<Person> fans(Person p) {
		List<Person> rows = new ArrayList<Person>();
		for (Person o : Store.persons()) {
			if (o.following.contains(p.id))
				rows.add(o);
		}
		return rows;
	}

	/** The persons p follows, in the order followed. */
	static List<Person> follows(Person p) {
		List<Person> rows = new ArrayList<Person>();
		for (Long id : p.following) {
			Person o = Store.person(id);
			if (o != null)
				rows.add(o);
		}
		return rows;
	}

	/**
	 * The relation of other to viewer as the client reads it: that of DataEndpoints.relation, or 3
	 * when the viewer has blocked other. Anonymous viewers have none (-1).
	 */
	static int relation(Person viewer, Person other) {
		if (viewer == null || viewer.id == other.id)
			return -1;
		if (viewer.blacked.contains(other.id))
			return 3;
		return DataEndpoints.relation(viewer, other);
	}

	// ---- commodities by state

	static boolean ended(Commodity c, long now) {
		return ItemEndpoints.status(c, now) != Commodity.STATUS_BIDDING;
	}

	/** The top bidder (ItemEndpoints.topBid), 0 when nobody bid. */
	static long winnerId(Commodity c) {
		Bid top = ItemEndpoints.topBid(c);
		return top == null ? 0 : top.personId;
	}

	/** The winner of an ended auction (ItemEndpoints.winningBid), 0 while it runs or when nobody bid. */
	static long wonBy(Commodity c, long now) {
		Bid b = ItemEndpoints.winningBid(c, now);
		return b == null ? 0 : b.personId;
	}

	static boolean bidBy(Commodity c, long personId) {
		for (Bid b : c.bids) {
			if (b.personId == personId)
				return true;
		}
		return false;
	}

	static Appraisal appraisalBy(Commodity c, long personId) {
		for (Appraisal a : c.appraisals) {
			if (a.personId == personId)
				return a;
		}
		return null;
	}

	static List<Commodity> posted(Person p) {
		List<Commodity> rows = new ArrayList<Commodity>();
		for (Commodity c : Store.commodities()) {
			if (c.sellerId == p.id)
				rows.add(c);
		}
		return rows;
	}

	static List<Commodity> bidOn(Person p) {
		List<Commodity> rows = new ArrayList<Commodity>();
		for (Commodity c : Store.commodities()) {
			if (bidBy(c, p.id))
				rows.add(c);
		}
		return rows;
	}

	/** p's commodities that ended with a bid. */
	static List<Commodity> sold(Person p) {
		List<Commodity> rows = new ArrayList<Commodity>();
		long now = Store.nowSeconds();
		for (Commodity c : posted(p)) {
			if (wonBy(c, now) != 0)
				rows.add(c);
		}
		return rows;
	}

	/**
	 * Whether c belongs to the /person/commodity_list.json type (4 and up; DataEndpoints has 0-3)
	 * for person p, by the order state OrderEndpoints keeps: 4 won, 5 bid on and lost, 6 deal done
	 * (received) and not yet rated by p, 7 sold and rated by the winner, 8 won and rated by the
	 * seller, 9 won and not yet received, 11 put up and still bidding, 12 sold, 13 ended without a
	 * bid, 14 sold and not yet shipped, 15 shipped and waiting for the buyer's receipt.
	 */
	static boolean inType(int type, Commodity c, Person p, long now) throws ApiError {
		long winner = wonBy(c, now);
		int order = OrderEndpoints.orderStatus(c, now);
		boolean selling = c.sellerId == p.id;
		switch (type) {
		case 4:
			return winner == p.id;
		case 5:
			return ended(c, now) && winner != p.id && bidBy(c, p.id);
		case 6:
			return (selling || winner == p.id) && order == OrderEndpoints.RECEIVED && appraisalBy(c, p.id) == null;
		case 7:
			return selling && winner != 0 && appraisalBy(c, winner) != null;
		case 8:
			return winner == p.id && appraisalBy(c, c.sellerId) != null;
		case 9:
			return winner == p.id && order < OrderEndpoints.RECEIVED;
		case 11:
			return selling && !ended(c, now);
		case 12:
			return selling && winner != 0;
		case 13:
			return selling && ended(c, now) && c.bids.isEmpty();
		case 14:
			return selling && winner != 0 && order < OrderEndpoints.SHIPPED;
		case 15:
			return selling && order >= OrderEndpoints.SHIPPED && order < OrderEndpoints.RECEIVED;
		default:
			throw new ApiError(ApiError.BAD_REQUEST, "不支持的商品列表类型: " + type);
		}
	}

	static int count(int type, Person p) throws ApiError {
		long now = Store.nowSeconds();
		int n = 0;
		for (Commodity c : Store.commodities()) {
			if (DataEndpoints.inType(type, c, p, now))
				n++;
		}
		return n;
	}

	/** The list-level "additional" counts that PersonCommodityListFragment shows in its tabs. */
	static JSONObject commodityCounts(Person p) throws ApiError {
		return Json.obj("num_bid_ing", count(3, p), "num_bid_success", count(4, p), "num_bid_success_wait_receive",
				count(9, p), "num_favor_biding", count(1, p), "num_favor_bidover", count(2, p), "num_wait_appraise",
				count(6, p), "num_bid_out_appraise", count(7, p), "num_bid_in_appraise", count(8, p));
	}

	/**
	 * The fields of a "my commodities" row as seen by p: assoc_person is the top bidder while
	 * bidding, then the seller when p won and the winner otherwise, with star, that person's rating
	 * of the deal; seller_name, buyer_name, to_user_id (the winner), order_status, and
	 * appeal_status 1 while an appeal is open.
	 */
	static void addOrderFields(JSONObject row, Commodity c, Person p) {
		long now = Store.nowSeconds();
		long winner = wonBy(c, now);
		long assocId = !ended(c, now) ? winnerId(c) : winner == p.id ? c.sellerId : winner;
		Person assoc = Store.person(assocId);
		if (assoc != null) {
			row.put("assoc_person", Json.obj("name", assoc.name, "person_id", assoc.id));
			Appraisal a = appraisalBy(c, assoc.id);
			if (a != null)
				row.put("star", a.star);
		}
		Person seller = Store.person(c.sellerId);
		Person buyer = Store.person(winner);
		row.put("seller_name", seller != null ? seller.name : "");
		row.put("buyer_name", buyer != null ? buyer.name : "");
		row.put("to_user_id", winner);
		int order = OrderEndpoints.orderStatus(c, now);
		row.put("order_status", order);
		if (c.appealBy != 0 && order % 10 != 0 && order != OrderEndpoints.TERMINATED)
			row.put("appeal_status", 1);
	}

	// ---- medals

	/** The medals p has (level 1 and up). */
	static int medalsGot(Person p) {
		int n = 0;
		for (MedalKind m : MEDALS) {
			if (m.level(p) > 0)
				n++;
		}
		return n;
	}

	/**
	 * When one of p's medal levels has risen since last told, p gets the coins for the new levels
	 * and a notice of each medal risen (type 10: its logo, to open and share), and the answer
	 * carries "messageNo" (the unread counts of /notification/message_no.json) with the medal,
	 * which opens the app's new-medal pop-up.
	 */
	static void announceMedals(Request req, Person p) throws ApiError {
		JSONObject news = null;
		for (MedalKind m : MEDALS) {
			int level = m.level(p);
			Integer told = p.medalLevels.get(m.id);
			int before = told == null ? 0 : told;
			if (level > before) {
				p.medalLevels.put(m.id, level);
				p.solviza += COINS_PER_MEDAL_LEVEL * (level - before);
				Store.addNotification(p.id, Notification.NOTICE, Json.obj("type", 10, "person", p.brief(), "title",
						Json.ht("你获得了勋章「" + m.name + "」LV" + level), "content", Json.ht(m.desc(p)), "medal",
						Json.obj("medal_id", m.id, "logo", m.icon(true)), "share", Json.obj("pyq",
								Json.obj("content", "我在麦圈获得了「" + m.name + "」勋章", "url", m.icon(true)))));
				if (news == null)
					news = Json.obj("medal_id", m.id, "name", m.name, "icon", m.icon(true), "desc", m.desc(p), "level",
							level);
			}
		}
		if (news == null)
			return;
		JSONObject counts = (JSONObject) MsgEndpoints.messageNo(req);
		counts.put("medal", news);
		req.top("messageNo", counts);
	}

	// ---- profile

	/**
	 * GET person_id: the profile (api.md §3.7.3) as the caller sees it. A person who has blocked
	 * the caller can't be viewed (code 99).
	 */
	static Object info(Request req) throws ApiError {
		Person p = DataEndpoints.person(req);
		Person viewer = req.person();
		if (viewer != null && p.blacked.contains(viewer.id))
			throw new ApiError(ERROR_BLACK, "由于对方权限设置，你不能查看对方主页");
		long now = Store.nowSeconds();
		int won = 0;
		for (Commodity c : Store.commodities()) {
			if (wonBy(c, now) == p.id)
				won++;
		}
		int soldCount = sold(p).size();
		JSONObject o = p.toJson();
		JSONArray logos = new JSONArray();
		if (!p.logo.isEmpty())
			logos.add(p.logo);
		o.put("logo_list", logos);
		o.put("invite_code", LoginEndpoints.inviteCode(p));
		o.put("bid_out_num", soldCount);
		o.put("bid_in_num", won);
		o.put("lcv", String.valueOf(soldCount + won));
		o.put("lct", "");
		o.put("relation", relation(viewer, p));
		o.put("empty_commodity", posted(p).isEmpty() ? 1 : 0);
		o.put("sns_for_share", p.snsIds.containsKey(SITE_RENREN) ? SITE_RENREN : 2);
		return o;
	}

	/**
	 * GET person_id: the counts of a profile (PersonNumber) and, under "me", those of the
	 * dashboard's order grid (MeActivityChop).
	 */
	static Object number(Request req) throws ApiError {
		Person p = DataEndpoints.person(req);
		int fans = fans(p).size();
		int favor = count(1, p) + count(2, p);
		int express = count(14, p);
		int receiveSolviza = count(15, p);
		int rate = count(6, p);
		int receiveCommodity = count(9, p);
		JSONObject me = Json.obj(
				"bid_in", Json.obj("working", count(3, p), "succeed", count(4, p), "failed", count(5, p), "total",
						bidOn(p).size()),
				"bid_out", Json.obj("working", count(11, p), "succeed", count(12, p), "failed", count(13, p), "total",
						posted(p).size()),
				"favor", Json.obj("working", count(1, p), "bidover", count(2, p), "total", favor),
				"rate", Json.obj("out", count(7, p), "in", count(8, p), "total", count(7, p) + count(8, p)),
				"task", Json.obj("express", express, "receive_solviza", receiveSolviza, "rate", rate,
						"receive_commodity", receiveCommodity, "total",
						express + receiveSolviza + rate + receiveCommodity));
		return Json.obj("favor", favor, "bid", bidOn(p).size(), "star", count(7, p) + count(8, p), "friend",
				p.following.size(), "medal", medalsGot(p), "num_me_follow", p.following.size(), "num_follow_me", fans,
				"me", me);
	}

	/** GET sig: the caller's signature. */
	static Object updateSignature(Request req) throws ApiError {
		Person me = req.caller();
		me.sig = req.param("sig", "");
		return new JSONObject(true);
	}

	/**
	 * GET person_id, num (+ stamp): the persons that person follows (follow) or who follow them,
	 * in the order of following; rows with the caller's relation to each, additional with the
	 * person's two counts.
	 */
	static Object friendList(Request req, boolean follow) throws ApiError {
		Person p = DataEndpoints.person(req);
		Person viewer = req.person();
		List<Person> rows = follow ? follows(p) : fans(p);
		JSONObject page = Store.page(rows, o -> rows.indexOf(o) + 1, o -> {
			JSONObject row = Json.obj("person_id", o.id, "name", o.name, "logo", o.logo, "organization",
					o.orgnization, "job", o.job, "relation", relation(viewer, o));
			if (o.poi != null)
				row.put("poi", Json.obj("name", o.poi.getString("name")));
			return row;
		}, req);
		page.put("additional", Json.obj("num_me_follow", p.following.size(), "num_follow_me", fans(p).size()));
		return page;
	}

	/** GET person_id: the caller asks that person to put items up. */
	static Object begMe(Request req) throws ApiError {
		Person me = req.caller();
		Person p = DataEndpoints.person(req);
		if (p.id == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "不能向自己求宝贝");
		if (p.blacked.contains(me.id))
			throw new ApiError(ERROR_BLACK, "对方已将你拉黑");
		p.beggedBy.add(me.id);
		return Json.obj("beg_num", p.beggedBy.size());
	}

	/** POST person_id: the caller blocks that person; follows both ways end. */
	static Object black(Request req) throws ApiError {
		Person me = req.caller();
		Person p = DataEndpoints.person(req);
		if (p.id == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "不能拉黑自己");
		me.blacked.add(p.id);
		me.following.remove(p.id);
		p.following.remove(me.id);
		return new JSONObject(true);
	}

	// ---- medals

	/** GET person_id: every medal, with that person's level (one page). */
	static Object medalList(Request req) throws ApiError {
		Person p = DataEndpoints.person(req);
		List<MedalKind> all = new ArrayList<MedalKind>();
		for (MedalKind m : MEDALS)
			all.add(m);
		return Store.page(all, m -> m.id, m -> {
			int level = m.level(p);
			return Json.obj("medal_id", m.id, "name", m.name, "icon", m.icon(level > 0), "iget", level > 0 ? 1 : 0,
					"level", level);
		}, req);
	}

	/** GET medal_id, person_id: {medal:{name, desc, icon, iget, next_level}}. */
	static Object medalDetail(Request req) throws ApiError {
		MedalKind m = medal(req.intParam("medal_id"));
		Person p = DataEndpoints.person(req);
		int level = m.level(p);
		return Json.obj("medal", Json.obj("medal_id", m.id, "name", m.name, "desc", m.desc(p), "icon",
				m.icon(level > 0), "iget", level > 0 ? 1 : 0, "next_level", level + 1));
	}

	/** GET medal_id: the caller shares a medal they have. */
	static Object shareMedal(Request req) throws ApiError {
		Person me = req.caller();
		MedalKind m = medal(req.intParam("medal_id"));
		if (m.level(me) == 0)
			throw new ApiError(ApiError.BAD_REQUEST, "你还没有获得这枚勋章");
		me.sharedMedals.add(m.id);
		return new JSONObject(true);
	}

	/** GET /medal/<id>.png: the medal's icon, a disc in its colour (0: grey). */
	static Object medalIcon(Request req) {
		String name = req.path.substring(MEDAL_ICON_PREFIX.length());
		int rgb = 0xb0b0b0;
		for (MedalKind m : MEDALS) {
			if (name.equals(m.id + ".png"))
				rgb = m.rgb;
		}
		return new Raw("image/png", disc(48, rgb));
	}

	/**
	 * GET: the invite quota of the caller: invites left, coins per invite, whether they entered
	 * an invite code, and up to four medals they don't have yet.
	 */
	static Object inviteQuota(Request req) {
		Person me = req.person();
		int invited = 0;
		if (me != null) {
			for (Person o : Store.persons()) {
				if (o.invitedBy == me.id)
					invited++;
			}
		}
		JSONArray missing = new JSONArray();
		for (MedalKind m : MEDALS) {
			if (missing.size() < 4 && (me == null || m.level(me) == 0))
				missing.add(Json.obj("name", m.name, "medal_id", m.id));
		}
		String grey = missing.isEmpty() ? "" : StubServer.baseUrl() + MEDAL_ICON_PREFIX + "0.png";
		return Json.obj("num", Math.max(0, INVITE_QUOTA - invited), "solviza", COINS_PER_INVITE, "be_invited",
				me != null && me.invitedBy != 0 ? 1 : 0, "medal", Json.obj("default", grey, "missing", missing));
	}

	// ---- wishes

	/**
	 * The items one may ask a person for, {name, url}: the names of the commodities others have
	 * put up, newest first, each name once, with its first photo.
	 */
	static List<JSONObject> wishes(long personId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Set<String> names = new LinkedHashSet<String>();
		List<Commodity> all = Store.commodities();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity c = all.get(i);
			if (c.sellerId == personId || c.name == null || !names.add(c.name))
				continue;
			Image first = c.imageIds.isEmpty() ? null : Store.image(c.imageIds.get(0));
			rows.add(Json.obj("id", c.id, "name", c.name, "url", first != null ? first.url() : ""));
		}
		return rows;
	}

	/** GET person_id, type, num (+ stamp): wishes for a person with no commodities. */
	static Object defaultList(Request req) throws ApiError {
		Person p = DataEndpoints.person(req);
		return Store.page(wishes(p.id), o -> o.getLongValue("id"), o -> o, req);
	}

	/** The person signed in with that Renren open id, or null. */
	static Person renrenPerson(String openId) {
		for (Person p : Store.persons()) {
			if (openId != null && openId.equals(p.snsIds.get(SITE_RENREN)))
				return p;
		}
		return null;
	}

	/** GET open_id: a Renren friend's page: wishes, and their profile as "additional". */
	static Object renrenPage(Request req) throws ApiError {
		Person p = renrenPerson(req.param("open_id"));
		if (p == null)
			throw new ApiError(ApiError.NOT_FOUND, "这位人人好友还没有来麦圈");
		JSONObject page = Store.page(wishes(p.id), o -> o.getLongValue("id"), o -> o, req);
		page.put("additional", Json.obj("person_id", p.id, "credit", p.credit, "name", p.name, "sex", p.sex, "age",
				p.age(), "sig", p.sig, "logo", p.logo, "site_id", SITE_RENREN));
		return page;
	}

	/**
	 * GET choice_name, choice_url, person_id or open_id, site_id: the caller asks that person for
	 * an item. The answer's additional.action takes the caller on: to an item of that name up for
	 * bidding that they can afford, or to the ways of earning coins when they can't.
	 */
	static Object giveMe(Request req) throws ApiError {
		Person me = req.caller();
		Person p = req.has("open_id") ? renrenPerson(req.param("open_id")) : Store.person(req.longParam("person_id"));
		if (p == null)
			throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
		if (p.id == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "不能向自己要宝贝");
		String name = req.param("choice_name", "");
		p.demands.add(Json.obj("person_id", me.id, "choice_name", name, "choice_url", req.param("choice_url", ""),
				"site_id", req.intParam("site_id", 0)));
		String action = "";
		long now = Store.nowSeconds();
		for (Commodity c : Store.commodities()) {
			if (name.equals(c.name) && c.sellerId != me.id && !ended(c, now)) {
				action = me.solviza > c.topPrice() ? "jumpInApp|commodity|" + c.id : "mqApi|earnmq";
				break;
			}
		}
		return Json.obj("demand_num", p.demands.size(), "additional", Json.obj("action", action));
	}

	// ---- pages

	/** GET person: the credit page (CreditIntroduceActivity): how credit is earned, and theirs. */
	static Object creditPage(Request req) {
		Person p = Store.person(req.longParam("person", 0));
		String mine = p == null ? "" : "<p>" + Raw.escape(p.name) + " 的靠谱度：<b>" + p.credit + "分</b></p>";
		return Raw.page("靠谱度", mine
				+ "<ol><li>发布宝贝并成功拍出，加3分。</li><li>拍得宝贝并确认收货，加1分。</li><li>获得好评加1分，差评扣1分。</li>"
				+ "<li>丢失麦圈扣10分。</li><li>违规被处罚扣5分。</li><li>满100分后，置顶次数加1。</li></ol>");
	}

	/** A size x size PNG: a disc of colour rgb on transparency. */
	static byte[] disc(int size, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		double r = size / 2.0;
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				double dx = x + 0.5 - r, dy = y + 0.5 - r;
				boolean in = dx * dx + dy * dy <= r * r;
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
				raw.write(in ? 0xff : 0);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		d.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(0x89);
		png.writeBytes("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1));
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		int n = data.length;
		out.write(n >>> 24);
		out.write(n >>> 16 & 0xff);
		out.write(n >>> 8 & 0xff);
		out.write(n & 0xff);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write((int) (c >>> 24));
		out.write((int) (c >>> 16 & 0xff));
		out.write((int) (c >>> 8 & 0xff));
		out.write((int) (c & 0xff));
	}
}
