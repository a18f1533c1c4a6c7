// Stand-in for the app's own backend (server side, not app code): one side's rating of a deal.
package server;

/** Kept in {@link Commodity#appraisals}, one per rater (the seller or the winner). */
public class Appraisal {

	public final long personId;
	/** -1, 0 or 1. */
	public int star;
	/** Plain text; sent to the client as hyper-text "say" and as plain "word". */
	public String word;
	/** Whether the rater may still change it once. */
	public boolean canModify = true;

	Appraisal(long personId, int star, String word) {
		this.personId = personId;
		this.star = star;
		this.word = word;
	}
}
