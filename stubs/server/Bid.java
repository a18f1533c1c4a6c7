// Stand-in for the app's own backend (server side, not app code): a bid on a commodity.
package server;

/** One bid, kept in {@link Commodity#bids} in the order placed. */
public class Bid {

	public final long id;
	public final long commodityId;
	public final long personId;
	public final int price;
	/** Seconds. */
	public final long time;

	Bid(long id, long commodityId, long personId, int price, long time) {
		this.id = id;
		this.commodityId = commodityId;
		this.personId = personId;
		this.price = price;
		this.time = time;
	}
}
