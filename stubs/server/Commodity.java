// Stand-in for the app's own backend (server side, not app code): an item put up for bidding.
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** An item in the {@link Store}. Change fields only while holding the Store lock. */
public class Commodity {

	/** status values read by the client (api.md §3.7.2). */
	public static final int STATUS_BIDDING = 1;
	public static final int STATUS_FAILED = 9;

	public final long id;
	public final long sellerId;
	/** Plain text; sent to the client as hyper-text. */
	public String name;
	public String specification;
	public final List<Long> imageIds = new ArrayList<Long>();
	public long categoryId;
	public int startingPrice;
	public int bidDays;
	/** Seconds. */
	public long publishTime;
	public long deadLine;
	public int status = STATUS_BIDDING;
	/** In the order placed. */
	public final List<Bid> bids = new ArrayList<Bid>();
	/** Ids of the persons who favour it (/commodity/favor.json). */
	public final Set<Long> favorers = new LinkedHashSet<Long>();
	/** Where it is, as the client sent it ({name, address, lat, lng}); null when none. */
	public JSONObject poi;
	/** In the order posted (/commodity/comment.json). */
	public final List<Comment> comments = new ArrayList<Comment>();
	/** Reports about it (/feedback/report.json). */
	public final List<Report> reports = new ArrayList<Report>();
	/** Shares of the auction's outcome (/share/bid_succeed.json, /share/bid_failed.json). */
	public int shareNum;
	/** Shares with what was said (/commodity/share.json): {person_id, say, sns_ids}, in the order sent. */
	public final List<JSONObject> shares = new ArrayList<JSONObject>();
	/** The seller's rules as posted (/commodity/add.json): 1 yes, 0 no, as sent. */
	public int autoRepublish = 1;
	public int supportMail = 2;
	public int supportReturn = 1;
	/** The distance label of who may bid, e.g. "任意范围可拍"; "" when none was sent. */
	public String limit = "";
	/** The topic tag ({@link Store#ztag(long)}) it was posted under, 0 when none. */
	public long tagId;

	/** The order after the auction (OrderEndpoints): 0 until its first step, then order_status. */
	public int orderStatus;
	/** The express photos the seller shipped with (A_SELLER_CONFIRM). */
	public final List<Long> expressImageIds = new ArrayList<Long>();
	/** The open appeal: who made it, the reason key or own words, the coins a buyer asks back (-1 none). */
	public long appealBy;
	public int appealReason;
	public String appealComment;
	public int appealSolviza = -1;
	/** The ratings of the deal (/commodity/appraise.json), in the order given. */
	public final List<Appraisal> appraisals = new ArrayList<Appraisal>();

	Commodity(long id, long sellerId) {
		this.id = id;
		this.sellerId = sellerId;
	}

	/** The highest bid, or the starting price while there is none. */
	public int topPrice() {
		int top = startingPrice;
		for (Bid b : bids) {
			if (b.price > top)
				top = b.price;
		}
		return top;
	}

	/** [{url, image_id}] of the stored images, in order. */
	public JSONArray imagesJson() {
		JSONArray a = new JSONArray();
		for (Long imageId : imageIds) {
			Image img = Store.image(imageId);
			if (img != null)
				a.add(img.toJson());
		}
		return a;
	}

	/** The first image's URL, or "" (a notification row's image). */
	public String imageUrl() {
		JSONArray a = imagesJson();
		return a.isEmpty() ? "" : a.getJSONObject(0).getString("url");
	}

	/** The list-row fields this class holds, named as in api.md §3.7.1. */
	public JSONObject row() {
		JSONObject o = Json.obj("commodity_id", id, "name", Json.ht(name), "images", imagesJson(),
				"dead_line", deadLine, "publish_time", publishTime, "top_price", topPrice(),
				"starting_price", startingPrice, "bid_num", bids.size(), "status", status);
		if (categoryId > 0)
			o.put("category", Json.obj("category_id", categoryId));
		return o;
	}
}
