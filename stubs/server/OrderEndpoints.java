// Stand-in for the app's own backend (server side, not app code): the owner's and the order's
// endpoints of an item (api.md §4 #18, #20, #21, §4.17 #114 and the order actions of
// AcionCommond.doCommdodityAction): edit and delete an item, the order steps after a sale (ship,
// receive, appeal, agree, refuse, cancel), the appeal reasons and the ratings of a deal.
package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * An auction that ends with bids is sold to its top bidder, whose coins the bid already holds: the
 * order starts at 10 (not shipped). "A_" steps happen before shipping, "B_" ones after: the seller
 * ships (20), the buyer confirms receipt (30) and the seller is paid. Either side may appeal (A: 11
 * buyer / 15 seller; B: 21 buyer / 25 seller); the other side agrees, refuses (12, 16, 22, 26: it
 * stays open for the appealing side to cancel or the other to agree) or the appealing side cancels
 * (back to 10 or 20). Agreeing to a buyer's appeal, or a buyer agreeing to a seller's appeal before
 * shipping, terminates the deal (41): the buyer gets back what they asked (all when they asked
 * nothing) and the seller the rest. A buyer agreeing to a seller's appeal after shipping completes
 * it (30). The order id is the item's id.
 */
public final class OrderEndpoints {

	static final int NOT_SHIPPED = ItemEndpoints.ORDER_SELLER_UNCONFIRMED;
	static final int SHIPPED = 20;
	static final int RECEIVED = 30;
	static final int TERMINATED = 41;

	private static final int SELLER = 1;
	private static final int BUYER = 0;

	/** One order action: who may take it, from which states, and the state it leads to. */
	private static final class Step {
		final String action;
		final int actor;
		final int[] from;
		final int to;

		Step(String action, int actor, int[] from, int to) {
			this.action = action;
			this.actor = actor;
			this.from = from;
			this.to = to;
		}

		boolean allows(int status) {
			for (int s : from) {
				if (s == status)
					return true;
			}
			return false;
		}

		boolean isAppeal() {
			return action.endsWith("_APPEAL");
		}
	}

	private static final Step[] STEPS = {
			new Step("A_SELLER_CONFIRM", SELLER, new int[] { 10 }, SHIPPED),
			new Step("A_SELLER_APPEAL", SELLER, new int[] { 10 }, 15),
			new Step("A_BUYER_APPEAL", BUYER, new int[] { 10 }, 11),
			new Step("A_SELLER_AGREE", SELLER, new int[] { 11, 12 }, TERMINATED),
			new Step("A_SELLER_REFUSE", SELLER, new int[] { 11 }, 12),
			new Step("A_BUYER_CANCEL", BUYER, new int[] { 11, 12 }, NOT_SHIPPED),
			new Step("A_BUYER_AGREE", BUYER, new int[] { 15, 16 }, TERMINATED),
			new Step("A_BUYER_REFUSE", BUYER, new int[] { 15 }, 16),
			new Step("A_SELLER_CANCEL", SELLER, new int[] { 15, 16 }, NOT_SHIPPED),
			new Step("B_BUYER_CONFIRM", BUYER, new int[] { 20 }, RECEIVED),
			new Step("B_BUYER_APPEAL", BUYER, new int[] { 20 }, 21),
			new Step("B_SELLER_APPEAL", SELLER, new int[] { 20 }, 25),
			new Step("B_SELLER_AGREE", SELLER, new int[] { 21, 22 }, TERMINATED),
			new Step("B_SELLER_REFUSE", SELLER, new int[] { 21 }, 22),
			new Step("B_BUYER_CANCEL", BUYER, new int[] { 21, 22 }, SHIPPED),
			new Step("B_BUYER_AGREE", BUYER, new int[] { 25, 26 }, RECEIVED),
			new Step("B_BUYER_REFUSE", BUYER, new int[] { 25 }, 26),
			new Step("B_SELLER_CANCEL", SELLER, new int[] { 25, 26 }, SHIPPED), };

	/** Appeal reasons {key, name} by side and phase; the last of each is "other, in own words". */
	private static final Object[][] BUYER_BEFORE = { { 1, "卖家迟迟不发货" }, { 2, "和卖家协商一致取消交易" }, { 9, "其他原因" } };
	private static final Object[][] SELLER_BEFORE = { { 11, "联系不上买家" }, { 12, "宝贝已损坏或已处理，无法交易" }, { 19, "其他原因" } };
	private static final Object[][] BUYER_AFTER = { { 21, "没有收到宝贝" }, { 22, "宝贝与描述不符" }, { 29, "其他原因" } };
	private static final Object[][] SELLER_AFTER = { { 31, "买家收到宝贝后不确认收货" }, { 39, "其他原因" } };

	private OrderEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/order/doAction.json", OrderEndpoints::doAction);
		s.add("/order/getReasons.json", OrderEndpoints::reasons);
		s.add("/commodity/appraise.json", OrderEndpoints::appraise);
		s.add("/commodity/update.json", OrderEndpoints::update);
		s.add("/commodity/delete.json", OrderEndpoints::delete);
	}

	// ---- state

	/** The order_status of an item as of now: 0 while there is no order, else 10 and on. */
	public static int orderStatus(Commodity c, long now) {
		if (ItemEndpoints.status(c, now) != ItemEndpoints.STATUS_DEALT)
			return 0;
		return c.orderStatus == 0 ? NOT_SHIPPED : c.orderStatus;
	}

	/** [{person_id, star, say (ht), word}] of the ratings given. */
	public static JSONArray appraiseList(Commodity c) {
		JSONArray a = new JSONArray();
		for (Appraisal r : c.appraisals) {
			a.add(Json.obj("person_id", r.personId, "star", r.star, "say", Json.ht(r.word), "word", r.word));
		}
		return a;
	}

	private static Commodity commodity(long id) throws ApiError {
		Commodity c = Store.commodity(id);
		if (c == null)
			throw new ApiError(ApiError.NOT_FOUND, "宝贝不存在");
		return c;
	}

	/** The caller's side of the item's order (SELLER or BUYER); refused when there is no order or they are not in it. */
	private static int side(Commodity c, Person me, long now) throws ApiError {
		if (orderStatus(c, now) == 0)
			throw new ApiError(ApiError.BAD_REQUEST, "这个宝贝还没有成交");
		if (c.sellerId == me.id)
			return SELLER;
		if (ItemEndpoints.winningBid(c, now).personId == me.id)
			return BUYER;
		throw new ApiError(ApiError.BAD_REQUEST, "你不是这笔交易的买家或卖家");
	}

	private static Object[][] reasonsOf(int side, int status) {
		boolean shipped = status >= SHIPPED;
		if (side == SELLER)
			return shipped ? SELLER_AFTER : SELLER_BEFORE;
		return shipped ? BUYER_AFTER : BUYER_BEFORE;
	}

	// ---- order

	/**
	 * POST order_id, action, and per action: images (comma ids, A_SELLER_CONFIRM), reason (key) or
	 * comment and solviza (coins a buyer asks back) for an appeal. {commodity_id, order_status}.
	 */
	static Object doAction(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req.longParam("order_id"));
		long now = Store.nowSeconds();
		int side = side(c, me, now);
		int status = orderStatus(c, now);
		String action = req.param("action", "");
		Step step = null;
		for (Step s : STEPS) {
			if (s.action.equals(action))
				step = s;
		}
		if (step == null)
			throw new ApiError(ApiError.BAD_REQUEST, "不支持的操作");
		if (step.actor != side)
			throw new ApiError(ApiError.BAD_REQUEST, step.actor == SELLER ? "只有卖家可以进行此操作" : "只有买家可以进行此操作");
		if (!step.allows(status))
			throw new ApiError(ApiError.BAD_REQUEST, "当前交易状态不能进行此操作");
		Bid winning = ItemEndpoints.winningBid(c, now);
		if (step.isAppeal()) {
			String comment = req.param("comment", "").trim();
			int reason = req.intParam("reason", 0);
			boolean known = false;
			for (Object[] r : reasonsOf(side, status)) {
				known |= (Integer) r[0] == reason;
			}
			if (!known && comment.isEmpty())
				throw new ApiError(ApiError.BAD_REQUEST, "请填写申述理由");
			int asked = -1;
			if (req.has("solviza")) {
				asked = req.intParam("solviza", -1);
				if (asked < 0 || asked > winning.price)
					throw new ApiError(ApiError.BAD_REQUEST, "麦圈数为整数且不能大于你的出价" + winning.price + "麦圈");
			}
			c.appealBy = me.id;
			c.appealReason = known ? reason : 0;
			c.appealComment = comment;
			c.appealSolviza = asked;
		} else if (step.action.equals("A_SELLER_CONFIRM")) {
			c.expressImageIds.addAll(PostEndpoints.imageIds(req.param("images", "")));
			Store.addNotification(winning.personId, Notification.BOUGHT, Json.obj("commodity_id", c.id, "name",
					Json.ht(c.name), "content", Json.ht("卖家已发货"), "image", c.imageUrl()));
		}
		if (step.to == RECEIVED || step.to == TERMINATED) {
			Person seller = Store.person(c.sellerId);
			Person buyer = Store.person(winning.personId);
			int refund = 0;
			if (step.to == TERMINATED)
				refund = c.appealBy == winning.personId && c.appealSolviza >= 0 ? c.appealSolviza : winning.price;
			if (buyer != null)
				buyer.solviza += refund;
			if (seller != null)
				seller.solviza += winning.price - refund;
		}
		if (step.to == NOT_SHIPPED || step.to == SHIPPED) {
			c.appealBy = 0;
			c.appealReason = 0;
			c.appealComment = null;
			c.appealSolviza = -1;
		}
		c.orderStatus = step.to;
		return Json.obj("commodity_id", c.id, "order_status", c.orderStatus);
	}

	/** GET order_id: the appeal reasons for the caller's side and the order's phase; rows {key, name}. */
	static Object reasons(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req.longParam("order_id"));
		long now = Store.nowSeconds();
		int side = side(c, me, now);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object[] r : reasonsOf(side, orderStatus(c, now))) {
			rows.add(r);
		}
		return Store.page(rows, r -> ((Integer) r[0]).longValue(), r -> Json.obj("key", r[0], "name", r[1]), req);
	}

	/**
	 * POST commodity_id, star (-1, 0, 1), word: the seller or the buyer rates the deal once it was
	 * shipped or ended; a rating may be changed once. {say, can_modify_appraise}.
	 */
	static Object appraise(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req.longParam("commodity_id"));
		long now = Store.nowSeconds();
		side(c, me, now);
		if (orderStatus(c, now) < SHIPPED)
			throw new ApiError(ApiError.BAD_REQUEST, "宝贝发货后才能评价");
		int star = req.intParam("star", -2);
		if (star < -1 || star > 1)
			throw new ApiError(ApiError.BAD_REQUEST, "请选择评分");
		String word = req.param("word", "").trim();
		Appraisal mine = null;
		for (Appraisal r : c.appraisals) {
			if (r.personId == me.id)
				mine = r;
		}
		if (mine == null) {
			mine = new Appraisal(me.id, star, word);
			c.appraisals.add(mine);
		} else {
			if (!mine.canModify)
				throw new ApiError(ApiError.BAD_REQUEST, "评价只能修改一次");
			mine.star = star;
			mine.word = word;
			mine.canModify = false;
		}
		return Json.obj("say", mine.word, "can_modify_appraise", mine.canModify ? 1 : 0);
	}

	// ---- owner

	/**
	 * POST commodity_id and the fields of /commodity/add.json that change (bid_days only with
	 * bid_days_modified=1: the days left from now; specification is added to the description): the
	 * seller edits an item still up for bidding; the starting price stays once someone bid.
	 */
	static Object update(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req.longParam("commodity_id"));
		long now = Store.nowSeconds();
		if (c.sellerId != me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "只能编辑自己的宝贝");
		if (ItemEndpoints.status(c, now) != Commodity.STATUS_BIDDING)
			throw new ApiError(ApiError.BAD_REQUEST, "竞拍已经结束，不能编辑");
		String name = req.param("name");
		if (name != null && name.trim().isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "宝贝名称不能为空");
		if (req.has("starting_price") && req.intParam("starting_price", -1) != c.startingPrice && !c.bids.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "已经有人出价，不能修改起始麦圈");
		List<Long> imageIds = null;
		if (req.has("images")) {
			imageIds = PostEndpoints.imageIds(req.param("images"));
			if (imageIds.isEmpty())
				throw new ApiError(ApiError.BAD_REQUEST, "还没有添加宝贝照片");
		}
		JSONObject poi = c.poi;
		if (req.param("poi") != null) {
			try {
				poi = JSON.parseObject(req.param("poi"));
			} catch (RuntimeException e) {
				throw new ApiError(ApiError.BAD_REQUEST, "位置不正确");
			}
		}
		int bidDays = req.intParam("bid_days", 0);
		boolean newDays = req.intParam("bid_days_modified", 0) != 0;
		if (newDays && bidDays <= 0)
			throw new ApiError(ApiError.BAD_REQUEST, "竞拍天数不正确");
		if (name != null)
			c.name = name.trim();
		// the edit screens lock the name and take the description as a supplement to what was posted
		String supplement = req.param("specification", "").trim();
		if (!supplement.isEmpty())
			c.specification = c.specification.isEmpty() ? supplement : c.specification + "\n" + supplement;
		if (req.has("category_id"))
			c.categoryId = req.longParam("category_id", c.categoryId);
		if (req.has("tag_id"))
			c.tagId = req.longParam("tag_id", c.tagId);
		c.poi = poi;
		if (imageIds != null) {
			c.imageIds.clear();
			c.imageIds.addAll(imageIds);
		}
		if (req.has("starting_price"))
			c.startingPrice = req.intParam("starting_price", c.startingPrice);
		if (newDays) {
			c.bidDays = bidDays;
			c.deadLine = now + bidDays * 86400L;
		}
		c.autoRepublish = req.intParam("auto_republish", c.autoRepublish);
		c.supportMail = req.intParam("support_mail", c.supportMail);
		c.supportReturn = req.intParam("support_return", c.supportReturn);
		c.limit = req.param("limit", c.limit);
		return new JSONObject(true);
	}

	/** POST commodity_id: the seller takes an item away, unless someone bid on it and it still runs, or its order is open. */
	static Object delete(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req.longParam("commodity_id"));
		long now = Store.nowSeconds();
		if (c.sellerId != me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "只能删除自己的宝贝");
		int status = ItemEndpoints.status(c, now);
		if (status == Commodity.STATUS_BIDDING && !c.bids.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "已经有人出价，不能删除");
		int order = orderStatus(c, now);
		if (order != 0 && order != RECEIVED && order != TERMINATED)
			throw new ApiError(ApiError.BAD_REQUEST, "交易还在进行中，不能删除");
		Store.removeCommodity(c.id);
		return new JSONObject(true);
	}
}
