/*
 * Fetches all prisoners from a single GET endpoint with no paging parameters; post body updates
 * and incoming messages are ignored.
 */
package solviza.data;

import java.util.Dictionary;

public class CaughtPrisonerList extends SingleApiList {

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer api = new StringBuffer();
		api.append("/chopHand/allPrisoner.json?&auth_token=");
		return api;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> dic_body,
			int nextStart) {
		
	}

	@Override
	public void messageHandler(String action, int errorCode, int tag,
			Object object) {
	}
}
