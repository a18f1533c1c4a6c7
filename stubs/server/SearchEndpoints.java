// Stand-in for the app's own backend (server side, not app code): the endpoints of the Search tab:
// the commodity search (api.md §4.8 #60), the person search (§4.4 #39) and the category list
// (§4.2 #17).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONObject;

/** Searches over the stored commodities and persons; the categories of the Store. */
public final class SearchEndpoints {

	/**
	 * The type filters of /search/commodity.json, as the advanced search screen sends them
	 * (CommoditySeniorSearchConfirmListener): every commodity, still bidding, bidding and ending
	 * within a day, bidding without a bid yet, ended.
	 */
	static final int TYPE_ALL = 5;
	static final int TYPE_BIDDING = 7;
	static final int TYPE_ENDING = 8;
	static final int TYPE_NO_BID = 9;
	static final int TYPE_ENDED = 10;

	/** "Ending" means within this many seconds. */
	static final long ENDING_SECONDS = 86400;

	private SearchEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/search/commodity.json", SearchEndpoints::searchCommodity);
		s.add("/person/search.json", SearchEndpoints::searchPerson);
		s.add("/commodity/category.json", SearchEndpoints::categoryList);
	}

	/** True when text holds word, ignoring case. */
	private static boolean contains(String text, String word) {
		return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
	}

	private static boolean typeMatches(int type, Commodity c, long now) throws ApiError {
		boolean bidding = c.status == Commodity.STATUS_BIDDING && c.deadLine > now;
		switch (type) {
		case 0:
		case TYPE_ALL:
			return true;
		case TYPE_BIDDING:
			return bidding;
		case TYPE_ENDING:
			return bidding && c.deadLine - now <= ENDING_SECONDS;
		case TYPE_NO_BID:
			return bidding && c.bids.isEmpty();
		case TYPE_ENDED:
			return !bidding;
		default:
			throw new ApiError(ApiError.BAD_REQUEST, "不支持的搜索类型: " + type);
		}
	}

	/**
	 * Whether an item goes by mail: its support_mail (jiaofu) is 1 (mail), or 卖家包邮 or 快递到付
	 * (4, 5: the app posts the index into PostSettingActivity.JIAO_FU plus 2).
	 */
	private static boolean byMail(Commodity c) {
		return c.supportMail == 1 || c.supportMail == 4 || c.supportMail == 5;
	}

	/**
	 * GET num, optional search_word, category_id, type, support_mail (+ stamp for the next page): the
	 * stored commodities whose name or description holds the word, of that category and type, and
	 * going by mail for support_mail 1 (支持邮寄; 0 is 不限), newest first. A filter left out (or an
	 * empty word) lets every commodity through. Rows as in api.md §3.7.1, with the category's name
	 * when it is stored.
	 */
	static Object searchCommodity(Request req) throws ApiError {
		String word = req.param("search_word", "").trim();
		long categoryId = req.longParam("category_id", 0);
		int type = req.intParam("type", 0);
		boolean mailOnly = req.intParam("support_mail", 0) == 1;
		long now = Store.nowSeconds();
		List<Commodity> all = Store.commodities();
		List<Commodity> rows = new ArrayList<Commodity>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Commodity c = all.get(i);
			if (!word.isEmpty() && !contains(c.name, word) && !contains(c.specification, word))
				continue;
			if (categoryId > 0 && c.categoryId != categoryId)
				continue;
			if (mailOnly && !byMail(c))
				continue;
			if (typeMatches(type, c, now))
				rows.add(c);
		}
		List<Category> categories = Store.categories();
		return Store.page(rows, c -> c.id, c -> {
			JSONObject row = c.row();
			for (Category category : categories) {
				if (category.id == c.categoryId)
					row.put("category", Json.obj("category_id", category.id, "name", category.name));
			}
			return row;
		}, req);
	}

	/**
	 * POST num, search_word (in the query): the persons whose name holds the word, oldest account
	 * first; none when no word is sent. Rows {person_id, name, logo, relation}, relation as seen by
	 * the caller (api.md §3.6.4), -2 for the caller themself.
	 */
	static Object searchPerson(Request req) {
		String word = req.param("search_word", "").trim();
		Person me = req.person();
		List<Person> rows = new ArrayList<Person>();
		if (!word.isEmpty()) {
			for (Person p : Store.persons()) {
				if (contains(p.name, word))
					rows.add(p);
			}
		}
		return Store.page(rows, p -> p.id, p -> {
			int relation = me == null ? -1 : me.id == p.id ? -2 : DataEndpoints.relation(me, p);
			return Json.obj("person_id", p.id, "name", p.name, "logo", p.logo, "relation", relation);
		}, req);
	}

	/** GET num: the stored categories, in the order added; rows {category_id, name, logo}. */
	static Object categoryList(Request req) {
		return Store.page(Store.categories(), c -> c.id, Category::toJson, req);
	}
}
