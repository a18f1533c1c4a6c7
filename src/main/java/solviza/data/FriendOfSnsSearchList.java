package solviza.data;

import util.misc.utils;

/**
 * Searches by keyword; the site id is sent as sns_id here, and searchWord is appended URL-encoded
 * as UTF-8.
 */
public class FriendOfSnsSearchList extends FriendOfSnsList{
	String searchWord;
	public FriendOfSnsSearchList(long siteId, String word) {
		super(siteId);
		searchWord = word;
	}

	@Override
	protected StringBuffer getAPI(int pageIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append("/me/sns_friend_search.json?&auth_token=").append("&sns_id=")
			.append(siteId).append("&search_word=").append(utils.URLEncode(searchWord));
		return sb;
	}

}
