// Stand-in for the app's own backend (server side, not app code): the endpoints of the Discover tab
// and the lists it leads to (api.md §4.3 #23-27, §4.4 #40, §4.7 #59, §4.9 #61-62, §4.14 #91, #94).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The feeds (people nearby, latest, hot, ending soon, deals), places, the coin ranking with its
 * city list, friends' activity and the app's guide, all computed from the items and persons of the
 * {@link Store}. Nearness is measured from the lat/lng the client sends to the place of an item
 * (its poi, else its seller's poi, else the seller's last reported position).
 */
public final class DiscEndpoints {

	/** region values of /find/*.json (CommodityList). */
	static final int REGION_COUNTRY = 1;
	static final int REGION_CITY = 2;
	static final int REGION_NEAR = 3;

	/** "Nearby" reaches this far; also the radius of /lbs/list.json when no map bounds are sent. */
	static final double NEAR_KM = 5;
	/** A place belongs to the nearest city of the table within this distance. */
	static final double CITY_KM = 80;
	/** Items ending within this time are in the flash-sale list (/find/second_kill.json). */
	static final long ENDING_SECONDS = 86400;

	/** The cities the service knows: region_id, name, pinyin initial, latitude, longitude of the centre. */
	static final Object[][] CITIES = {
			{ 1L, "北京", "B", 39.9042, 116.4074 },
			{ 2L, "上海", "S", 31.2304, 121.4737 },
			{ 3L, "广州", "G", 23.1291, 113.2644 },
			{ 4L, "深圳", "S", 22.5431, 114.0579 },
			{ 5L, "杭州", "H", 30.2741, 120.1551 },
			{ 6L, "成都", "C", 30.5728, 104.0668 },
			{ 7L, "重庆", "C", 29.5630, 106.5516 },
			{ 8L, "南京", "N", 32.0603, 118.7969 },
			{ 9L, "武汉", "W", 30.5928, 114.3055 },
			{ 10L, "西安", "X", 34.3416, 108.9398 },
			{ 11L, "天津", "T", 39.3434, 117.3616 } };

	private DiscEndpoints() {
	}

	static void register(StubServer s) {
		s.add("/find/peopleNearby.json", DiscEndpoints::peopleNearby);
		s.add("/find/merged.json", DiscEndpoints::merged);
		s.add("/find/hot.json", DiscEndpoints::hot);
		s.add("/find/second_kill.json", DiscEndpoints::secondKill);
		s.add("/find/bid_success.json", DiscEndpoints::bidSuccess);
		s.add("/lbs/address.json", DiscEndpoints::address);
		s.add("/lbs/list.json", DiscEndpoints::places);
		s.add("/general/city_list.json", DiscEndpoints::cityList);
		s.add("/person/ranking.json", DiscEndpoints::ranking);
		s.add("/feed/new_list.json", DiscEndpoints::feed);
		s.add("/app/guide", DiscEndpoints::guide);
	}

	// ---- places and distances

	/** {lat, lng} of a poi object, or null when it has none. */
	static double[] place(JSONObject poi) {
		if (poi == null || !poi.containsKey("lat") || !poi.containsKey("lng"))
			return null;
		return new double[] { poi.getDoubleValue("lat"), poi.getDoubleValue("lng") };
	}

	/** A person's place: their poi, else their last reported position; null when neither. */
	static double[] place(Person p) {
		if (p == null)
			return null;
		double[] at = place(p.poi);
		if (at == null && (p.lat != 0 || p.lng != 0))
			at = new double[] { p.lat, p.lng };
		return at;
	}

	/** An item's place: its poi, else its seller's place. */
	static double[] place(Commodity c) {
		double[] at = place(c.poi);
		return at != null ? at : place(Store.person(c.sellerId));
	}

	/** The lat/lng sent, or null. */
	static double[] sent(Request req) {
		if (!req.has("lat") || !req.has("lng"))
			return null;
		return new double[] { req.doubleParam("lat", 0), req.doubleParam("lng", 0) };
	}

	/** Great-circle distance in km. */
	static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
				* Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/** "850m" under a kilometre, else "1.2km". */
	static String distanceText(double km) {
		if (km < 1)
			return Math.round(km * 1000) + "m";
		return String.format(java.util.Locale.US, "%.1fkm", km);
	}

	/** The row of CITIES the place lies in, or null. */
	static Object[] cityOf(double[] at) {
		if (at == null)
			return null;
		Object[] best = null;
		double bestKm = CITY_KM;
		for (Object[] city : CITIES) {
			double d = km(at, new double[] { (Double) city[3], (Double) city[4] });
			if (d <= bestKm) {
				best = city;
				bestKm = d;
			}
		}
		return best;
	}

	static Object[] city(long regionId) {
		for (Object[] city : CITIES) {
			if ((Long) city[0] == regionId)
				return city;
		}
		return null;
	}

	/**
	 * Whether a place is in the region asked for around the place sent: near within NEAR_KM, city
	 * in the same city (or within CITY_KM where the place sent is in none), country anywhere.
	 * Without a place sent, or for a thing without a place, only the whole country matches.
	 */
	static boolean inRegion(int region, double[] from, double[] at) {
		if (region != REGION_NEAR && region != REGION_CITY)
			return true;
		if (from == null || at == null)
			return false;
		if (region == REGION_NEAR)
			return km(from, at) <= NEAR_KM;
		Object[] city = cityOf(from);
		if (city == null)
			return km(from, at) <= CITY_KM;
		return city == cityOf(at);
	}

	// ---- items

	static boolean bidding(Commodity c, long now) {
		return c.status == Commodity.STATUS_BIDDING && c.deadLine > now;
	}

	/** The list row of an item with its place, counts and, when both places are known, its distance. */
	static JSONObject row(Commodity c, double[] from) {
		JSONObject row = c.row();
		row.put("favor_num", c.favorers.size());
		row.put("comment_num", c.comments.size());
		JSONObject poi = c.poi;
		if (poi == null) {
			Person seller = Store.person(c.sellerId);
			poi = seller != null ? seller.poi : null;
		}
		if (poi != null)
			row.put("poi", poi);
		double[] at = place(c);
		if (from != null && at != null)
			row.put("distance", distanceText(km(from, at)));
		return row;
	}

	/** The items still bidding in the region asked for, newest first. */
	static List<Commodity> biddingInRegion(Request req) {
		long now = Store.nowSeconds();
		double[] from = sent(req);
		int region = req.intParam("region", REGION_COUNTRY);
		List<Commodity> items = new ArrayList<Commodity>();
		for (Commodity c : Store.commodities()) {
			if (bidding(c, now) && inRegion(region, from, place(c)))
				items.add(c);
		}
		Collections.sort(items, Comparator.comparingLong((Commodity c) -> c.publishTime)
				.thenComparingLong(c -> c.id).reversed());
		return items;
	}

	/**
	 * One page of rows as ListData and CommodityList read it: the page starts where the previous
	 * one ended, which the client sends back as place_holder (/find/*.json) or stamp (the other
	 * lists); "num" rows a page.
	 */
	static JSONObject page(List<JSONObject> rows, Request req, JSONObject additional) {
		int start = req.has("place_holder") ? req.intParam("place_holder", 0) : (int) req.longParam("stamp", 0);
		start = Math.max(0, Math.min(start, rows.size()));
		int num = req.intParam("num", 20);
		if (num <= 0)
			num = 20;
		int end = Math.min(rows.size(), start + num);
		JSONArray list = new JSONArray();
		list.addAll(rows.subList(start, end));
		return Json.obj("list", list, "more", end < rows.size() ? 1 : 0, "stamp", end, "place_holder",
				String.valueOf(end), "additional", additional != null ? additional : new JSONObject(true));
	}

	/** "additional" of the feeds with a web banner: none is set up, so has_banner is 0. */
	static JSONObject noBanner() {
		return Json.obj("banner", Json.obj("has_banner", 0, "banner_url", ""));
	}

	// ---- /find

	/**
	 * GET lat, lng, region, num (+ place_holder): the items of other people in the region, nearest
	 * first (newest first without a place sent), each as its seller with what they put up.
	 */
	static Object peopleNearby(Request req) {
		double[] from = sent(req);
		long me = req.personId();
		List<Commodity> items = new ArrayList<Commodity>();
		for (Commodity c : biddingInRegion(req)) {
			if (c.sellerId != me && Store.person(c.sellerId) != null)
				items.add(c);
		}
		if (from != null) {
			Collections.sort(items, Comparator.comparingDouble((Commodity c) -> {
				double[] at = place(c);
				return at != null ? km(from, at) : Double.MAX_VALUE;
			}));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Commodity c : items) {
			Person p = Store.person(c.sellerId);
			JSONObject person = Json.obj("person_id", p.id, "name", p.name, "logo", p.logo, "gender", p.sex,
					"age", p.age(), "action", "jumpInApp|person|" + p.id);
			JSONObject object = Json.obj("content", c.name, "color", "6ca600", "action", "jumpInApp|commodity|" + c.id);
			double[] at = place(c);
			rows.add(Json.obj("commodity_id", c.id, "person", person, "type_display", "发布了 ", "object", object,
					"distance", from != null && at != null ? distanceText(km(from, at)) : "", "ts", c.publishTime));
		}
		return page(rows, req, noBanner());
	}

	/**
	 * GET lat, lng, region, num (+ place_holder): the items bidding in the region, newest first;
	 * items one seller put up one after another make one merged row {is_merge:1, data:[rows]}.
	 */
	static Object merged(Request req) {
		double[] from = sent(req);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray run = null;
		long runSeller = -1;
		for (Commodity c : biddingInRegion(req)) {
			if (run != null && c.sellerId == runSeller) {
				run.add(row(c, from));
				continue;
			}
			if (run != null)
				rows.add(runRow(run));
			run = new JSONArray();
			run.add(row(c, from));
			runSeller = c.sellerId;
		}
		if (run != null)
			rows.add(runRow(run));
		return page(rows, req, noBanner());
	}

	/** A single row as it is, several as a merged row (keeping the last one's commodity_id). */
	private static JSONObject runRow(JSONArray run) {
		if (run.size() == 1)
			return run.getJSONObject(0);
		JSONObject last = run.getJSONObject(run.size() - 1);
		return Json.obj("is_merge", 1, "commodity_id", last.get("commodity_id"), "data", run);
	}

	/**
	 * GET lat, lng, region, num (+ place_holder): the items bidding in the region that people
	 * bid on, favour or comment on, the busiest first.
	 */
	static Object hot(Request req) {
		double[] from = sent(req);
		List<Commodity> items = new ArrayList<Commodity>();
		for (Commodity c : biddingInRegion(req)) {
			if (heat(c) > 0)
				items.add(c);
		}
		Collections.sort(items, Comparator.comparingInt(DiscEndpoints::heat).reversed());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Commodity c : items)
			rows.add(row(c, from));
		return page(rows, req, null);
	}

	static int heat(Commodity c) {
		return c.bids.size() + c.favorers.size() + c.comments.size();
	}

	/** GET lat, lng, region, num (+ place_holder): the items in the region ending within a day, soonest first. */
	static Object secondKill(Request req) {
		double[] from = sent(req);
		long now = Store.nowSeconds();
		List<Commodity> items = new ArrayList<Commodity>();
		for (Commodity c : biddingInRegion(req)) {
			if (c.deadLine - now <= ENDING_SECONDS)
				items.add(c);
		}
		Collections.sort(items, Comparator.comparingLong((Commodity c) -> c.deadLine));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Commodity c : items)
			rows.add(row(c, from));
		return page(rows, req, null);
	}

	/**
	 * GET lat, lng, region, num (+ place_holder): the deals, the items whose bidding ended with a
	 * top bidder, the latest first, each with its winner.
	 */
	static Object bidSuccess(Request req) {
		double[] from = sent(req);
		int region = req.intParam("region", REGION_COUNTRY);
		long now = Store.nowSeconds();
		List<Commodity> items = new ArrayList<Commodity>();
		for (Commodity c : Store.commodities()) {
			if (!bidding(c, now) && c.status != Commodity.STATUS_FAILED && PersonEndpoints.winnerId(c) != 0
					&& inRegion(region, from, place(c)))
				items.add(c);
		}
		Collections.sort(items, Comparator.comparingLong((Commodity c) -> c.deadLine).reversed());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Commodity c : items) {
			JSONObject row = row(c, from);
			Person winner = Store.person(PersonEndpoints.winnerId(c));
			if (winner != null)
				row.put("winner", winner.brief());
			rows.add(row);
		}
		return page(rows, req, null);
	}

	// ---- /lbs

	/** The named places the store knows (persons' and items' poi with a position), each once. */
	static List<JSONObject> knownPlaces() {
		Map<String, JSONObject> byName = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> pois = new ArrayList<JSONObject>();
		for (Person p : Store.persons())
			pois.add(p.poi);
		for (Commodity c : Store.commodities())
			pois.add(c.poi);
		for (JSONObject poi : pois) {
			if (place(poi) == null || poi.getString("name") == null)
				continue;
			String key = poi.getString("name") + "|" + poi.getString("address");
			if (!byName.containsKey(key))
				byName.put(key, poi);
		}
		return new ArrayList<JSONObject>(byName.values());
	}

	/**
	 * GET lat, lng: {address, lat, lng}, the address of the nearest known place within a
	 * kilometre, else the city and the coordinates, else the coordinates.
	 */
	static Object address(Request req) throws ApiError {
		double[] at = sent(req);
		if (at == null)
			throw new ApiError(ApiError.BAD_REQUEST, "缺少位置");
		JSONObject nearest = null;
		double nearestKm = 1;
		for (JSONObject poi : knownPlaces()) {
			double d = km(at, place(poi));
			if (d <= nearestKm) {
				nearest = poi;
				nearestKm = d;
			}
		}
		String address;
		if (nearest != null) {
			String street = nearest.getString("address");
			address = street != null && !street.isEmpty() ? street : nearest.getString("name");
		} else {
			Object[] city = cityOf(at);
			String coordinates = String.format(java.util.Locale.US, "%.4f,%.4f", at[0], at[1]);
			address = city != null ? city[1] + "市 " + coordinates : coordinates;
		}
		return Json.obj("address", address, "lat", at[0], "lng", at[1]);
	}

	/**
	 * GET lat, lng, rect ("lat1,lng1,lat2,lng2", the map in view), num (+ stamp): the known places
	 * in view (within NEAR_KM when no usable bounds come), nearest first.
	 */
	static Object places(Request req) {
		double[] from = sent(req);
		double[] rect = rect(req.param("rect"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject poi : knownPlaces()) {
			double[] at = place(poi);
			boolean in;
			if (rect != null)
				in = at[0] >= rect[0] && at[0] <= rect[2] && at[1] >= rect[1] && at[1] <= rect[3];
			else
				in = from == null || km(from, at) <= NEAR_KM;
			if (in)
				found.add(poi);
		}
		if (from != null)
			Collections.sort(found, Comparator.comparingDouble((JSONObject poi) -> km(from, place(poi))));
		return page(found, req, null);
	}

	/** {minLat, minLng, maxLat, maxLng} of "lat1,lng1,lat2,lng2", or null when absent or of no area. */
	static double[] rect(String rect) {
		if (rect == null)
			return null;
		String[] parts = rect.split(",");
		if (parts.length != 4)
			return null;
		try {
			double lat1 = Double.parseDouble(parts[0].trim());
			double lng1 = Double.parseDouble(parts[1].trim());
			double lat2 = Double.parseDouble(parts[2].trim());
			double lng2 = Double.parseDouble(parts[3].trim());
			if (lat1 == lat2 || lng1 == lng2)
				return null;
			return new double[] { Math.min(lat1, lat2), Math.min(lng1, lng2), Math.max(lat1, lat2),
					Math.max(lng1, lng2) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- ranking

	/** GET: the cities of the ranking's picker in sections by pinyin initial [{pinyin, list:[{region_id, name}]}]. */
	static Object cityList(Request req) {
		Map<String, JSONArray> sections = new java.util.TreeMap<String, JSONArray>();
		for (Object[] city : CITIES) {
			JSONArray list = sections.get((String) city[2]);
			if (list == null) {
				list = new JSONArray();
				sections.put((String) city[2], list);
			}
			list.add(Json.obj("region_id", city[0], "name", city[1]));
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> e : sections.entrySet())
			result.add(Json.obj("pinyin", e.getKey(), "list", e.getValue()));
		return result;
	}

	/**
	 * GET num (+ stamp), city_id (none: the whole country): persons by their coins, most first
	 * (those of the city: whose place lies in it); additional is the caller's standing
	 * {ranking (0 when not listed), city, solviza, logo}.
	 */
	static Object ranking(Request req) throws ApiError {
		Object[] city = null;
		if (req.has("city_id")) {
			city = city(req.longParam("city_id"));
			if (city == null)
				throw new ApiError(ApiError.NOT_FOUND, "没有这个城市");
		}
		List<Person> persons = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			if (city == null || cityOf(place(p)) == city)
				persons.add(p);
		}
		Collections.sort(persons, Comparator.comparingInt((Person p) -> -p.solviza).thenComparingLong(p -> p.id));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Person p : persons)
			rows.add(Json.obj("person_id", p.id, "name", p.name, "logo", p.logo, "solviza", p.solviza));
		Person me = req.person();
		JSONObject additional = Json.obj("ranking", me != null ? persons.indexOf(me) + 1 : 0, "city",
				city != null ? city[1] : "全国", "solviza", me != null ? me.solviza : 0, "logo", me != null ? me.logo : "");
		return page(rows, req, additional);
	}

	// ---- friends' activity

	/**
	 * GET lat, lng, num (+ stamp): what the people the caller follows did, newest first (type 6
	 * put an item up, 3 bid, 5 won), with follow_nobody 0; for a caller who follows nobody (or
	 * anonymous) the people they might follow instead, nearest first, with follow_nobody 1.
	 */
	static Object feed(Request req) {
		Person me = req.person();
		double[] from = sent(req);
		if (me == null || me.following.isEmpty())
			return page(recommended(me, from), req, Json.obj("follow_nobody", 1));

		List<Object[]> events = new ArrayList<Object[]>();
		long now = Store.nowSeconds();
		for (Commodity c : Store.commodities()) {
			if (me.following.contains(c.sellerId))
				events.add(new Object[] { c.publishTime, 6, c.sellerId, c });
			for (Bid b : c.bids) {
				if (me.following.contains(b.personId))
					events.add(new Object[] { b.time, 3, b.personId, c });
			}
			long winner = PersonEndpoints.winnerId(c);
			if (!bidding(c, now) && c.status != Commodity.STATUS_FAILED && me.following.contains(winner))
				events.add(new Object[] { c.deadLine, 5, winner, c });
		}
		Collections.sort(events, Comparator.comparingLong((Object[] e) -> (Long) e[0]).reversed());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object[] e : events) {
			Person who = Store.person((Long) e[2]);
			Commodity c = (Commodity) e[3];
			if (who == null)
				continue;
			int type = (Integer) e[1];
			String verb = type == 6 ? " 发布了宝贝" : type == 3 ? " 出价竞拍" : " 拍得了宝贝";
			JSONArray images = c.imagesJson();
			JSONObject commodity = Json.obj("commodity_id", c.id, "image",
					images.isEmpty() ? "" : images.getJSONObject(0).getString("url"), "name", Json.ht(c.name),
					"top_price", c.topPrice());
			double[] at = place(c);
			rows.add(Json.obj("type", type, "feed_action", Json.ht(who.name + verb), "person",
					Json.obj("person_id", who.id, "logo", who.logo), "commodity", commodity, "distance",
					from != null && at != null ? distanceText(km(from, at)) : "", "time", e[0]));
		}
		return page(rows, req, Json.obj("follow_nobody", 0));
	}

	/** Persons other than me whom I don't follow, nearest first, then by how much they bid. */
	private static List<JSONObject> recommended(Person me, double[] from) {
		List<Person> persons = new ArrayList<Person>();
		for (Person p : Store.persons()) {
			if (me == null || (p.id != me.id && !me.following.contains(p.id)))
				persons.add(p);
		}
		Map<Long, Integer> bids = new LinkedHashMap<Long, Integer>();
		for (Commodity c : Store.commodities()) {
			for (Bid b : c.bids)
				bids.merge(b.personId, 1, Integer::sum);
		}
		Comparator<Person> order = Comparator.comparingDouble((Person p) -> {
			double[] at = place(p);
			return from != null && at != null ? km(from, at) : Double.MAX_VALUE;
		});
		Collections.sort(persons, order.thenComparingInt(p -> -bids.getOrDefault(p.id, 0)));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Person p : persons) {
			double[] at = place(p);
			rows.add(Json.obj("person_id", p.id, "name", p.name, "logo", p.logo, "bid_out",
					bids.getOrDefault(p.id, 0), "distance", from != null && at != null ? distanceText(km(from, at)) : "",
					"relation", me != null ? DataEndpoints.relation(me, p) : -1));
		}
		return rows;
	}

	// ---- guide

	/**
	 * GET: the sections of the app's guide [{type, title, content}], text (type 1) and, while items
	 * with pictures are up for bidding, the pictures of the newest ones (type 2).
	 */
	static Object guide(Request req) {
		JSONArray guide = new JSONArray();
		guide.add(Json.obj("type", 1, "title", "麦圈是什么", "content",
				"麦圈是竞拍用的虚拟币。用麦圈出价，竞拍结束时出价最高的人拍得宝贝。"));
		guide.add(Json.obj("type", 1, "title", "怎样发布宝贝", "content",
				"点底部的“发布”，拍照、填写名称和起始麦圈数，附近的人就能看到并出价。"));
		guide.add(Json.obj("type", 1, "title", "怎样赚麦圈", "content",
				"邀请好友、发布宝贝、完成交易都能得到麦圈，详见“赚麦圈”。"));
		JSONArray pictures = new JSONArray();
		long now = Store.nowSeconds();
		List<Commodity> items = Store.commodities();
		for (int i = items.size() - 1; i >= 0 && pictures.size() < 3; i--) {
			JSONArray images = items.get(i).imagesJson();
			if (bidding(items.get(i), now) && !images.isEmpty())
				pictures.add(images.getJSONObject(0).getString("url"));
		}
		if (!pictures.isEmpty())
			guide.add(Json.obj("type", 2, "title", "大家正在拍", "content", pictures));
		return guide;
	}
}
