// Stand-in for the app's own backend (server side, not app code): the endpoints of posting an
// item (api.md §4 #19, #42, §4.16 #110-111 and the tag list of ZTagList).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Posting an item, the place it was last posted from, and the topic tags. */
public final class PostEndpoints {

	private PostEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/commodity/add.json", PostEndpoints::add);
		s.add("/person/commodity_poi.json", PostEndpoints::commodityPoi);
		s.add("/ztag/show.json", PostEndpoints::show);
		s.add("/ztag/create.json", PostEndpoints::create);
		s.add("/ztag/list.json", PostEndpoints::list);
	}

	/** The stored images named in a comma list of ids; an unknown one is refused. */
	static List<Long> imageIds(String list) throws ApiError {
		List<Long> ids = new ArrayList<Long>();
		for (String part : list.split(",")) {
			part = part.trim();
			if (part.isEmpty())
				continue;
			long id;
			try {
				id = Long.parseLong(part);
			} catch (NumberFormatException e) {
				throw new ApiError(ApiError.BAD_REQUEST, "图片不存在");
			}
			if (Store.image(id) == null)
				throw new ApiError(ApiError.BAD_REQUEST, "图片不存在");
			ids.add(id);
		}
		return ids;
	}

	/**
	 * POST name, category_id, poi (JSON text), specification, tag_id, starting_price, bid_days,
	 * auto_republish, support_mail, limit, support_return, images (comma list of image ids),
	 * sns_share: the item is put up for bidding from now. {commodity_id, article_pyq, leige, pyq_title,
	 * action}.
	 */
	static Object add(Request req) throws ApiError {
		Person seller = req.caller();
		String name = req.param("name", "").trim();
		if (name.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "宝贝名称不能为空");
		List<Long> imageIds = imageIds(req.param("images", ""));
		if (imageIds.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "还没有添加宝贝照片");
		long categoryId = req.longParam("category_id", 0);
		if (categoryId > 0 && !hasCategory(categoryId))
			throw new ApiError(ApiError.BAD_REQUEST, "类别不存在");
		long tagId = req.longParam("tag_id", 0);
		if (tagId > 0 && Store.ztag(tagId) == null)
			throw new ApiError(ApiError.BAD_REQUEST, "标签不存在");
		JSONObject poi = null;
		String poiText = req.param("poi");
		if (poiText != null && !poiText.isEmpty()) {
			try {
				poi = JSON.parseObject(poiText);
			} catch (RuntimeException e) {
				throw new ApiError(ApiError.BAD_REQUEST, "位置不正确");
			}
		}
		int bidDays = req.intParam("bid_days", 15);
		if (bidDays <= 0)
			throw new ApiError(ApiError.BAD_REQUEST, "竞拍天数不正确");
		Commodity c = Store.addCommodity(seller.id, name, req.param("specification", "").trim(),
				req.intParam("starting_price", 0), bidDays, imageIds);
		c.categoryId = categoryId;
		c.poi = poi;
		c.tagId = tagId;
		c.autoRepublish = req.intParam("auto_republish", 1);
		c.supportMail = req.intParam("support_mail", 2);
		c.supportReturn = req.intParam("support_return", 1);
		c.limit = req.param("limit", "");
		String url = StubServer.baseUrl() + "/commodity/detail.json?commodity_id=" + c.id;
		// the WeChat Moments share of the item (ActionManager: mqApi|sharewx|report path|link|title|
		// description|id|1 = Moments|picture), reported back to /sns/weixin_share.json
		String action = String.join("|", "mqApi", "sharewx", "/sns/weixin_share.json", url, c.name, c.specification,
				String.valueOf(c.id), "1", c.imageUrl());
		return Json.obj("commodity_id", c.id, "article_pyq", c.specification, "leige", url, "pyq_title", "", "action",
				action);
	}

	private static boolean hasCategory(long id) {
		for (Category cat : Store.categories()) {
			if (cat.id == id)
				return true;
		}
		return false;
	}

	/**
	 * GET: the default place of a new post: where the caller last posted from, else their profile
	 * place, else their last reported position; null when none is known.
	 */
	static Object commodityPoi(Request req) throws ApiError {
		Person p = req.caller();
		List<Commodity> all = Store.commodities();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity c = all.get(i);
			if (c.sellerId == p.id && c.poi != null)
				return c.poi;
		}
		if (p.poi != null)
			return p.poi;
		if (p.lat == 0 && p.lng == 0)
			return null;
		String text = String.format(java.util.Locale.US, "%.4f,%.4f", p.lat, p.lng);
		return Json.obj("name", "我的位置", "address", text, "lat", p.lat, "lng", p.lng);
	}

	/** Items bidding now under each tag. */
	private static int bidding(long tagId) {
		long now = Store.nowSeconds();
		int n = 0;
		for (Commodity c : Store.commodities()) {
			if (c.tagId == tagId && c.deadLine > now)
				n++;
		}
		return n;
	}

	/** The tags, the one with most items bidding first (the newer first among equals). */
	private static List<Long> byUse() {
		List<Long> ids = new ArrayList<Long>(Store.ztags().keySet());
		Collections.reverse(ids);
		Collections.sort(ids, Comparator.comparingInt(PostEndpoints::bidding).reversed());
		return ids;
	}

	/**
	 * GET: {tag:{id, tag, is_show, pic}}, the tag with most items bidding, shown when it has any,
	 * with its newest item's first picture; {} while there is no tag.
	 */
	static Object show(Request req) {
		List<Long> ids = byUse();
		if (ids.isEmpty())
			return new JSONObject(true);
		long id = ids.get(0);
		String pic = "";
		List<Commodity> all = Store.commodities();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity c = all.get(i);
			if (c.tagId == id && !c.imageIds.isEmpty()) {
				Image img = Store.image(c.imageIds.get(0));
				if (img != null) {
					pic = img.url();
					break;
				}
			}
		}
		return Json.obj("tag", Json.obj("id", id, "tag", Store.ztag(id), "is_show", bidding(id) > 0 ? 1 : 0, "pic", pic));
	}

	/** GET tag: the tag of that name, created when new: {id, tag}. */
	static Object create(Request req) throws ApiError {
		String name = req.param("tag", "").trim();
		if (name.isEmpty())
			throw new ApiError(ApiError.BAD_REQUEST, "标签不能为空");
		long id = Store.ztag(name);
		return Json.obj("id", id, "tag", name);
	}

	/** GET num (+ stamp): the tags as a list of {id, tag}, the most used first. */
	static Object list(Request req) {
		final Map<Long, String> names = Store.ztags();
		List<Long> ids = byUse();
		final List<Long> order = ids;
		return Store.page(ids, id -> order.size() - order.indexOf(id),
				id -> Json.obj("id", id, "tag", names.get(id)), req);
	}
}
