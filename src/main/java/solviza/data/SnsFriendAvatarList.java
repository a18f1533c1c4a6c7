package solviza.data;

import java.util.Dictionary;

/**
 * The user's friends on one linked network, with avatars ({logo, name, invite_id, open_id} rows);
 * the site id is sent as site_id.
 */
public class SnsFriendAvatarList extends SingleApiList {
	long siteId;

	public SnsFriendAvatarList(long siteId) {
		this.siteId = siteId;
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer sb = new StringBuffer();
		// siteId goes in as given and is fixed for this list. For example, 3 gives
		// "...&num=30&site_id=3".
		sb.append("/me/sns_friend_avatar.json?&auth_token=&num=30").append("&site_id=").append(siteId);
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
