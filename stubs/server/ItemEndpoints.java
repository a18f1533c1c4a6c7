// Stand-in for the app's own backend (server side, not app code): the endpoints of the item page
// (api.md §4.2 #9-16, §4.10 #72, §4.11 #76-77, §4.16 #115): the detail, the live price,
// bids, bidders, comments, the @-mention friends, reports and the shares of an auction's outcome.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Bids hold the bidder's coins while they lead: a bid must reach the starting price (beat the top
 * bid once there is one) and the bidder must have the coins it adds to what they already hold on
 * the item; the bidder it overtakes gets their coins back. An auction whose deadline has passed
 * has ended: failed without bids, otherwise won by the top bid.
 */
public final class ItemEndpoints {

	/** An ended auction with a winner: the deal waits for the seller to ship (api.md §3.7.2). */
	static final int STATUS_DEALT = 2;
	static final int ORDER_SELLER_UNCONFIRMED = 10;
	/** How long /commodity/polling.json waits for a change before answering with the state as it is. */
	static final long POLL_HOLD_MS = 3000;
	static final int PREVIEW_SIZE = 6;
	static final int OTHER_SIZE = 9;

	private ItemEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/commodity/detail.json", ItemEndpoints::detail);
		s.add("/commodity/polling.json", ItemEndpoints::polling);
		s.add("/commodity/bid.json", ItemEndpoints::bid);
		s.add("/commodity/bid_list.json", ItemEndpoints::bidList);
		s.add("/commodity/comment_list.json", ItemEndpoints::commentList);
		s.add("/commodity/comment.json", ItemEndpoints::comment);
		s.add("/commodity/comment_delete.json", ItemEndpoints::commentDelete);
		s.add("/me/at_list.json", ItemEndpoints::atList);
		s.add("/feedback/report.json", ItemEndpoints::report);
		s.add("/commodity/share.json", ItemEndpoints::share);
		s.add("/share/bid_succeed.json", req -> shareOutcome(req, true));
		s.add("/share/bid_failed.json", req -> shareOutcome(req, false));
	}

	// ---- rules

	private static Commodity commodity(Request req) throws ApiError {
		Commodity c = Store.commodity(req.longParam("commodity_id"));
		if (c == null)
			throw new ApiError(ApiError.NOT_FOUND, "宝贝不存在");
		return c;
	}

	/** The highest bid, null while there is none. */
	static Bid topBid(Commodity c) {
		Bid top = null;
		for (Bid b : c.bids) {
			if (top == null || b.price > top.price)
				top = b;
		}
		return top;
	}

	/** The status as of now: a bidding item past its deadline has failed, or been dealt to its top bidder. */
	static int status(Commodity c, long now) {
		if (c.status != Commodity.STATUS_BIDDING || c.deadLine > now)
			return c.status;
		return c.bids.isEmpty() ? Commodity.STATUS_FAILED : STATUS_DEALT;
	}

	/** The winner of an ended auction, null while it runs or when nobody bid. */
	static Bid winningBid(Commodity c, long now) {
		return status(c, now) == Commodity.STATUS_BIDDING ? null : topBid(c);
	}

	/** Bids, highest first. */
	static List<Bid> bidsByPrice(Commodity c) {
		List<Bid> bids = new ArrayList<Bid>(c.bids);
		bids.sort((a, b) -> Integer.compare(b.price, a.price));
		return bids;
	}

	private static JSONObject personBrief(long personId) {
		Person p = Store.person(personId);
		return p != null ? p.brief() : Json.obj("person_id", personId, "name", "", "logo", "");
	}

	/** {person_id, name, logo, price, time} of a bid. */
	private static JSONObject bidRow(Bid b) {
		JSONObject row = personBrief(b.personId);
		row.put("bid_id", b.id);
		row.put("price", b.price);
		row.put("time", b.time);
		return row;
	}

	/** The live part of the detail, also the answer of the long poll. */
	private static JSONObject live(Commodity c, long now) {
		JSONArray preview = new JSONArray();
		for (Bid b : bidsByPrice(c)) {
			if (preview.size() == PREVIEW_SIZE)
				break;
			preview.add(bidRow(b));
		}
		return Json.obj("top_price", c.topPrice(), "bid_num", c.bids.size(), "bid_preview", preview, "status",
				status(c, now));
	}

	private static String firstImageUrl(Commodity c) {
		Image first = c.imageIds.isEmpty() ? null : Store.image(c.imageIds.get(0));
		return first != null ? first.url() : "";
	}

	// ---- detail and live price

	/** GET commodity_id: the detail of api.md §3.7.2, as far as the store holds it, seen by the caller. */
	static Object detail(Request req) throws ApiError {
		Commodity c = commodity(req);
		long now = Store.nowSeconds();
		long me = req.personId();
		int status = status(c, now);
		Person seller = Store.person(c.sellerId);
		JSONObject o = Json.obj("commodity_id", c.id, "name", Json.ht(c.name), "specification",
				Json.ht(c.specification), "images", c.imagesJson());
		o.putAll(live(c, now));
		JSONObject sellerJson = personBrief(c.sellerId);
		sellerJson.put("organization", seller != null ? seller.orgnization : "");
		sellerJson.put("job", seller != null ? seller.job : "");
		o.put("seller", sellerJson);
		Bid winning = winningBid(c, now);
		if (winning != null) {
			o.put("winner", personBrief(winning.personId));
			o.put("order_status", OrderEndpoints.orderStatus(c, now));
			o.put("order_id", c.id);
		}
		boolean commented = false;
		for (Comment m : c.comments) {
			commented |= m.personId == me;
		}
		boolean bided = false;
		for (Bid b : c.bids) {
			bided |= b.personId == me;
		}
		o.put("starting_price", c.startingPrice);
		o.put("comment_num", c.comments.size());
		o.put("is_comment", commented ? 1 : 0);
		o.put("favor_num", c.favorers.size());
		o.put("is_favor", c.favorers.contains(me) ? 1 : 0);
		o.put("is_bided", bided ? 1 : 0);
		o.put("share_num", c.shareNum);
		o.put("dead_line", c.deadLine);
		o.put("publish_time", c.publishTime);
		o.put("bid_days", c.bidDays);
		o.put("support_return", c.supportReturn);
		o.put("purpose", -1);
		o.put("appraise_list", OrderEndpoints.appraiseList(c));
		if (c.categoryId > 0)
			o.put("category", Json.obj("category_id", c.categoryId));
		// the seller's rules and place, which editing and re-publishing start from
		if (c.poi != null)
			o.put("poi", c.poi);
		o.put("auto_republish", c.autoRepublish);
		o.put("jiaofu", c.supportMail);
		o.put("limit", c.limit);
		int dealt = 0;
		JSONArray other = new JSONArray();
		List<Commodity> all = Store.commodities();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity x = all.get(i);
			if (x.sellerId != c.sellerId)
				continue;
			int xStatus = status(x, now);
			if (xStatus == STATUS_DEALT)
				dealt++;
			if (x.id != c.id && other.size() < OTHER_SIZE) {
				JSONObject row = Json.obj("commodity_id", x.id, "logo", firstImageUrl(x), "top_price", x.topPrice(),
						"status", xStatus, "dead_line", x.deadLine);
				if (xStatus == STATUS_DEALT)
					row.put("order_status", OrderEndpoints.orderStatus(x, now));
				other.add(row);
			}
		}
		o.put("bid_out_num", dealt);
		o.put("bid_out_appraise", 0);
		o.put("other", other);
		o.put("additional", Json.obj("banner", Json.obj("has_banner", 0)));
		return o;
	}

	/**
	 * GET commodity_id: a long poll. Answers {top_price, bid_num, bid_preview, status} as soon as one
	 * of them changes, or as they are after a short hold; either way the client polls again at once.
	 */
	static Object polling(Request req) throws Exception {
		Commodity c = commodity(req);
		long now = Store.nowSeconds();
		JSONObject before = live(c, now);
		long end = System.currentTimeMillis() + POLL_HOLD_MS;
		for (long left = POLL_HOLD_MS; left > 0; left = end - System.currentTimeMillis()) {
			Store.await(left);
			if (Store.commodity(c.id) != c)
				throw new ApiError(ApiError.NOT_FOUND, "宝贝不存在");
			JSONObject after = live(c, Store.nowSeconds());
			if (!after.equals(before))
				return after;
		}
		return live(c, Store.nowSeconds());
	}

	// ---- bids

	/** POST commodity_id, price: the caller bids; {solviza (coins left), top_price, bid_num}. */
	static Object bid(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		long now = Store.nowSeconds();
		if (status(c, now) != Commodity.STATUS_BIDDING)
			throw new ApiError(ApiError.BAD_REQUEST, "竞拍已经结束了");
		if (c.sellerId == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "不能对自己的宝贝出价");
		int price = req.intParam("price", -1);
		Bid top = topBid(c);
		if (top == null ? price < c.startingPrice : price <= top.price)
			throw new ApiError(ApiError.BAD_REQUEST, top == null ? "出价不能低于起拍价" + c.startingPrice + "麦圈"
					: "出价必须高于当前价格" + top.price + "麦圈");
		// what the caller already holds on the item while leading counts toward the new bid
		int held = top != null && top.personId == me.id ? top.price : 0;
		if (price - held > me.solviza)
			throw new ApiError(ApiError.BAD_REQUEST, "麦圈不足，你只有" + me.solviza + "麦圈");
		me.solviza -= price - held;
		if (top != null && top.personId != me.id) {
			Person overtaken = Store.person(top.personId);
			if (overtaken != null)
				overtaken.solviza += top.price;
		}
		Store.addBid(c, me.id, price);
		// the seller's item list and the overtaken bidder's bid list hear of it
		JSONObject row = c.row();
		row.put("image", c.imageUrl());
		row.put("new_bid_num", 1);
		Store.addNotification(c.sellerId, Notification.SOLD, row);
		if (top != null && top.personId != me.id)
			Store.addNotification(top.personId, Notification.BOUGHT, Json.obj("commodity_id", c.id, "name",
					Json.ht(c.name), "content", Json.ht("你的出价已被超过，当前价格" + price + "麦圈"), "image", c.imageUrl()));
		return Json.obj("solviza", me.solviza, "top_price", c.topPrice(), "bid_num", c.bids.size());
	}

	/** GET commodity_id, num (+ stamp): the bids, highest first; rows {person_id, name, logo, price, time}. */
	static Object bidList(Request req) throws ApiError {
		Commodity c = commodity(req);
		return Store.page(bidsByPrice(c), b -> b.price, ItemEndpoints::bidRow, req);
	}

	// ---- comments

	/** GET commodity_id, num (+ stamp): the comments, oldest first; rows {comment_id, person, say, time}. */
	static Object commentList(Request req) throws ApiError {
		Commodity c = commodity(req);
		return Store.page(new ArrayList<Comment>(c.comments), m -> m.id,
				m -> Json.obj("comment_id", m.id, "person", personBrief(m.personId), "say", Json.ht(m.say), "time",
						m.time),
				req);
	}

	/** POST commodity_id, say, reply_to (optional): the caller comments; {comment (ht), comment_id}. */
	static Object comment(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		String say = req.param("say", "").trim();
		if (say.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "评论不能为空");
		Comment m = new Comment(Store.newId("comment"), c.id, me.id, req.longParam("reply_to", 0), say,
				Store.nowSeconds());
		c.comments.add(m);
		if (c.sellerId != me.id)
			Store.addNotification(c.sellerId, Notification.COMMENT,
					Json.obj("person", me.brief(), "say", Json.ht(say), "image", c.imageUrl(), "commodity_id", c.id));
		return Json.obj("comment", Json.ht(m.say), "comment_id", m.id);
	}

	/** GET comment_id: its author or the item's seller takes it away. */
	static Object commentDelete(Request req) throws ApiError {
		Person me = req.caller();
		long id = req.longParam("comment_id");
		for (Commodity c : Store.commodities()) {
			for (Comment m : c.comments) {
				if (m.id == id) {
					if (m.personId != me.id && c.sellerId != me.id)
						throw new ApiError(ApiError.BAD_REQUEST, "只能删除自己的评论");
					c.comments.remove(m);
					return new JSONObject(true);
				}
			}
		}
		throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
	}

	/**
	 * GET: the persons the caller follows, in sections by the first letter of their names' pinyin:
	 * [{pinyin, list:[{person_id, name, logo}]}], sections A-Z then "#".
	 */
	static Object atList(Request req) throws ApiError {
		Person me = req.caller();
		Map<String, JSONArray> sections = new TreeMap<String, JSONArray>((a, b) -> "#".equals(a) ? ("#".equals(b) ? 0 : 1)
				: "#".equals(b) ? -1 : a.compareTo(b));
		for (Long id : me.following) {
			Person p = Store.person(id);
			if (p != null)
				sections.computeIfAbsent(initial(p.name), k -> new JSONArray()).add(p.brief());
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> e : sections.entrySet()) {
			result.add(Json.obj("pinyin", e.getKey(), "list", e.getValue()));
		}
		return result;
	}

	/** The upper-case first letter of a name, of its pinyin for a Chinese character; "#" for others. */
	static String initial(String name) {
		if (name == null || name.isEmpty())
			return "#";
		char ch = name.charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
		if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty())
			ch = pinyin[0].charAt(0);
		ch = Character.toUpperCase(ch);
		return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
	}

	// ---- reports and shares

	/** GET commodity_id or person_id, type, content: the caller reports an item or a user. */
	static Object report(Request req) throws ApiError {
		Person me = req.caller();
		String content = req.param("content", "").trim();
		Report r = new Report(Store.newId("report"), me.id, req.intParam("type", 0), content, Store.nowSeconds());
		if (req.longParam("commodity_id") > 0) {
			commodity(req).reports.add(r);
		} else {
			Person p = Store.person(req.longParam("person_id"));
			if (p == null)
				throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
			p.reports.add(r);
		}
		return new JSONObject(true);
	}

	/**
	 * commodity_id, say (optional), sns_ids, popup: the caller shares the item, saying say on the
	 * networks sns_ids; kept in shares, counted in share_num, and the share kept is the answer.
	 */
	static Object share(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		JSONObject s = Json.obj("person_id", me.id, "say", req.param("say", ""), "sns_ids", req.param("sns_ids", ""));
		c.shares.add(s);
		c.shareNum++;
		return s;
	}

	/**
	 * POST commodity_id, sns_ids: the winner (won) or another bidder (lost) shares how the auction
	 * ended; counted in share_num.
	 */
	static Object shareOutcome(Request req, boolean won) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		Bid winning = winningBid(c, Store.nowSeconds());
		if (winning == null)
			throw new ApiError(ApiError.BAD_REQUEST, "竞拍还没有结果");
		boolean bided = false;
		for (Bid b : c.bids) {
			bided |= b.personId == me.id;
		}
		if (won ? winning.personId != me.id : !bided || winning.personId == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, won ? "你没有拍到这个宝贝" : "你没有参与这次竞拍");
		c.shareNum++;
		return new JSONObject(true);
	}
}
