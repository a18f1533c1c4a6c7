// Stand-in for the app's own backend (server side, not app code): a user's report of an item or a user.
package server;

/** One report (/feedback/report.json), kept on the reported Commodity or Person. */
public class Report {

	public final long id;
	public final long reporterId;
	/** 1-2 about a commodity, 3-5 about a user; 0 / 2 when only a text was given. */
	public final int type;
	public final String content;
	/** Seconds. */
	public final long time;

	Report(long id, long reporterId, int type, String content, long time) {
		this.id = id;
		this.reporterId = reporterId;
		this.type = type;
		this.content = content;
		this.time = time;
	}
}
