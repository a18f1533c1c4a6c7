// Stand-in for the app's own backend (server side, not app code): the endpoints of the data and
// action layer (solviza.data, solviza.data.action): follow and unfollow a person (api.md §4.4 #36,
// §4.18), favour and unfavour a commodity (§4.18), and a person's commodity list (§4.4 #41).
package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Follows and favours kept on Person.following and Commodity.favorers; a list paged by stamp. */
public final class DataEndpoints {

	/** Types of /person/commodity_list.json (PersonCommodityList). */
	static final int TYPE_ALL = 0;
	static final int TYPE_FAVOR_DOING = 1;
	static final int TYPE_FAVOR_END = 2;
	static final int TYPE_BID_DOING = 3;

	private DataEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/person/follow.json", DataEndpoints::follow);
		s.add("/person/unfollow.json", DataEndpoints::unfollow);
		s.add("/commodity/favor.json", DataEndpoints::favor);
		s.add("/commodity/unfavor.json", DataEndpoints::unfavor);
		s.add("/person/commodity_list.json", DataEndpoints::commodityList);
	}

	static Person person(Request req) throws ApiError {
		Person p = Store.person(req.longParam("person_id"));
		if (p == null)
			throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
		return p;
	}

	private static Commodity commodity(Request req) throws ApiError {
		Commodity c = Store.commodity(req.longParam("commodity_id"));
		if (c == null)
			throw new ApiError(ApiError.NOT_FOUND, "商品不存在");
		return c;
	}

	/** api.md §3.6.4 as seen by viewer: -1 none, 0 they follow me, 1 I follow them, 2 both. */
	static int relation(Person viewer, Person other) {
		boolean iFollow = viewer.following.contains(other.id);
		boolean theyFollow = other.following.contains(viewer.id);
		if (iFollow && theyFollow)
			return 2;
		if (iFollow)
			return 1;
		if (theyFollow)
			return 0;
		return -1;
	}

	/** GET person_id: the caller follows that person; {relation}. */
	static Object follow(Request req) throws ApiError {
		Person me = req.caller();
		Person p = person(req);
		if (p.id == me.id)
			throw new ApiError(ApiError.BAD_REQUEST, "不能关注自己");
		if (me.blacked.contains(p.id))
			throw new ApiError(ApiError.BAD_REQUEST, "你已将对方拉黑，请先解除拉黑");
		if (p.blacked.contains(me.id))
			throw new ApiError(PersonEndpoints.ERROR_BLACK, "对方已将你拉黑，不能关注");
		if (me.following.add(p.id))
			Store.addNotification(p.id, Notification.NOTICE, Json.obj("type", 5, "person", me.brief(), "relation",
					relation(p, me), "title", Json.ht(me.name + " 关注了你"), "content", Json.ht("去看看TA的宝贝")));
		PersonEndpoints.announceMedals(req, me);
		return Json.obj("relation", relation(me, p));
	}

	/** GET person_id: the caller stops following that person; {relation}. */
	static Object unfollow(Request req) throws ApiError {
		Person me = req.caller();
		Person p = person(req);
		me.following.remove(p.id);
		return Json.obj("relation", relation(me, p));
	}

	/** GET commodity_id: the caller favours it; {is_favor, favor_num}. */
	static Object favor(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		c.favorers.add(me.id);
		return Json.obj("is_favor", 1, "favor_num", c.favorers.size());
	}

	/** GET commodity_id: the caller takes the favour back; {is_favor, favor_num}. */
	static Object unfavor(Request req) throws ApiError {
		Person me = req.caller();
		Commodity c = commodity(req);
		c.favorers.remove(me.id);
		return Json.obj("is_favor", 0, "favor_num", c.favorers.size());
	}

	private static boolean bidding(Commodity c, long now) {
		return c.status == Commodity.STATUS_BIDDING && c.deadLine > now;
	}

	private static boolean bidOn(Commodity c, long personId) {
		for (Bid b : c.bids) {
			if (b.personId == personId)
				return true;
		}
		return false;
	}

	/**
	 * GET person_id, type, num (+ stamp for the next page): that person's commodities of one type,
	 * newest first: 0 put up by them, 1 / 2 favoured and still bidding / ended, 3 bid on and still
	 * bidding, 4 and up as PersonEndpoints.inType. Rows are list rows plus logo (first image url),
	 * is_favor (for the caller), favor_num and PersonEndpoints.addOrderFields; additional holds
	 * PersonEndpoints.commodityCounts.
	 */
	static Object commodityList(Request req) throws ApiError {
		Person p = person(req);
		int type = req.intParam("type", TYPE_ALL);
		long now = Store.nowSeconds();
		List<Commodity> all = Store.commodities();
		List<Commodity> rows = new ArrayList<Commodity>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity c = all.get(i);
			if (inType(type, c, p, now))
				rows.add(c);
		}
		long callerId = req.personId();
		JSONObject page = Store.page(rows, c -> c.id, c -> {
			JSONObject row = c.row();
			Image first = c.imageIds.isEmpty() ? null : Store.image(c.imageIds.get(0));
			row.put("logo", first != null ? first.url() : "");
			row.put("is_favor", c.favorers.contains(callerId) ? 1 : 0);
			row.put("favor_num", c.favorers.size());
			PersonEndpoints.addOrderFields(row, c, p);
			return row;
		}, req);
		page.put("additional", PersonEndpoints.commodityCounts(p));
		return page;
	}

	/** Whether c is in the list of that type for person p; types 4 and up are PersonEndpoints'. */
	static boolean inType(int type, Commodity c, Person p, long now) throws ApiError {
		switch (type) {
		case TYPE_ALL:
			return c.sellerId == p.id;
		case TYPE_FAVOR_DOING:
			return c.favorers.contains(p.id) && bidding(c, now);
		case TYPE_FAVOR_END:
			return c.favorers.contains(p.id) && !bidding(c, now);
		case TYPE_BID_DOING:
			return bidOn(c, p.id) && bidding(c, now);
		default:
			return PersonEndpoints.inType(type, c, p, now);
		}
	}
}
