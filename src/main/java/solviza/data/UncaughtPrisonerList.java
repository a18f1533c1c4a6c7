package solviza.data;

import java.util.Dictionary;

/**
 * Friends on one linked network not caught yet ({person_id, nick, logo, site_id, open_id, status,
 * dead_line} rows); the site id is sent as site_id.
 */
public class UncaughtPrisonerList extends SingleApiList {
	long siteId;

	public UncaughtPrisonerList(long siteId) {
		this.siteId = siteId;
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer sb = new StringBuffer();
		// siteId is fixed at construction. For example, 7 gives "...&num=30&site_id=7". The paging
		// keys for get-more follow it.
		sb.append("/chopHand/uncaughtPrisoner.json?&auth_token=&num=30").append("&site_id=").append(siteId);
		return sb;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> postBody, int index) {
	}
}
