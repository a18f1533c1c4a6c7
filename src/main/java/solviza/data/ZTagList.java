package solviza.data;

import java.util.Dictionary;

/**
 * The tags offered when posting ({id, tag} rows); a tag the user creates is put at the head.
 */
public class ZTagList extends SingleApiList {

	@Override
	protected StringBuffer getAPI(int index) {
		// One URL serves both pages. SingleApiList appends the paging keys for get-more.
		return new StringBuffer().append("/ztag/list.json?&auth_token=&num=30");
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> postBody, int index) {
	}
}
