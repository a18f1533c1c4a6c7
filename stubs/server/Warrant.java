// Stand-in for the app's own backend (server side, not app code): an arrest warrant of the photo game.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * One warrant ("通缉令", /chopHand/createWarrant.json), kept in {@link Store#warrants()} in the
 * order made. Change fields only while holding the Store lock.
 */
public class Warrant {

	/** Made, the target not caught yet. */
	public static final int WANTED = 0;
	/** The target has been caught (a catch confirmed). */
	public static final int CAUGHT = 1;

	/** The chop id ("chopHandId", "chop_id" in the API). */
	public final long id;
	/** The person who made the warrant. */
	public final long makerId;
	/** The target's photo: an uploaded image id, or a friend row's logo as the client sent it. */
	public final String imageId;
	/** Seconds. */
	public final long createdAt;
	/** Seconds: when the warrant runs out. */
	public long deadLine;
	/** The target on a sign-in network, when made from a friend row: their name, site and open id; else "", 0, "". */
	public String snsName = "";
	public int siteId;
	public String openId = "";
	/** The caught person, 0 while none. */
	public long prisonerId;
	/** WANTED or CAUGHT. */
	public int state = WANTED;
	/** Ids of the catch / release request records made on this warrant ("chopHandRecordId"). */
	public final List<Long> recordIds = new ArrayList<Long>();
	/** The pages the warrant was shared from (/chopHand/bg_share.json "source"), in the order reported. */
	public final List<String> shares = new ArrayList<String>();
	/** Published (/chopHand/releaseWarrant.json, /chopHand/requestRelease.json): put up for the maker's friends to see. */
	public boolean published;
	/** The friends it was posted to on a network (/chopHand/requestRelease.json), each "site:open id". */
	public final List<String> postedTo = new ArrayList<String>();

	/** True when the target is still wanted but the warrant has run out. */
	public boolean expired(long now) {
		return state == WANTED && deadLine < now;
	}

	Warrant(long id, long makerId, String imageId, long createdAt) {
		this.id = id;
		this.makerId = makerId;
		this.imageId = imageId;
		this.createdAt = createdAt;
	}

	/**
	 * A catch request ("chopHandRecordId", /chopHand/request.json, /chopHand/verifyDirectlyFromSns.json):
	 * a catcher asks a person to confirm that they are the one caught, on a warrant or none. Kept in
	 * {@link Store#chopRecords()}; its status is the one the notification cell shows.
	 */
	public static class Record {
		public static final int AGREED = 1;
		public static final int REJECTED = 2;
		public static final int PENDING = 3;
		public static final int EXPIRED = 4;

		public final long id;
		public final long catcherId;
		public final long targetId;
		/** The warrant it was made on, 0 when none. */
		public final long warrantId;
		/** Seconds. */
		public final long createdAt;
		/** Seconds: the target has until then to answer. */
		public long deadLine;
		public int status = PENDING;
		/** Seconds: when the target agreed, 0 before. */
		public long agreedAt;
		/** The target's notification about it (type 24), 0 when none. */
		public long notificationId;

		Record(long id, long catcherId, long targetId, long warrantId, long createdAt) {
			this.id = id;
			this.catcherId = catcherId;
			this.targetId = targetId;
			this.warrantId = warrantId;
			this.createdAt = createdAt;
		}

		/** True while the target may still answer. */
		public boolean pending(long now) {
			return status == PENDING && deadLine >= now;
		}
	}
}
