// Stand-in for the app's own backend (server side, not app code): a comment on a commodity.
package server;

/** One comment, kept in {@link Commodity#comments} in the order posted. */
public class Comment {

	public final long id;
	public final long commodityId;
	public final long personId;
	/** The person replied to, 0 for a plain comment. */
	public final long replyTo;
	/** Plain text; sent to the client as hyper-text. */
	public final String say;
	/** Seconds. */
	public final long time;

	Comment(long id, long commodityId, long personId, long replyTo, String say, long time) {
		this.id = id;
		this.commodityId = commodityId;
		this.personId = personId;
		this.replyTo = replyTo;
		this.say = say;
		this.time = time;
	}
}
