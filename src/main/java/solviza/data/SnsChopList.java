package solviza.data;

import java.util.Dictionary;

/**
 * The user's friends on the linked networks who use the app ({logo, name, code} rows), to pick the
 * one a catch shows.
 */
public class SnsChopList extends SingleApiList {

	@Override
	protected StringBuffer getAPI(int index) {
		// One URL serves both pages. For get-more, SingleApiList appends the paging keys after it.
		return new StringBuffer().append("/chopHand/snsList.json?&auth_token=&num=30");
	}

	@Override
	protected boolean usePostRequest() {
		// GET, so updatePostBody is never called.
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> postBody, int index) {
	}
}
