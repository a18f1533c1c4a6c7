package solviza.data;

import java.util.Dictionary;

/**
 * List of one person's medals, selected by personId.
 */
public class Medal extends SingleApiList {
	long personId;

	public Medal(long personId) {
		this.personId = personId;
	}

	@Override
	protected StringBuffer getAPI(int rpcId) {
		StringBuffer sb = new StringBuffer();
		// No paging parameters are added here.
		sb.append("/person/medal.json?&auth_token=&person_id=" + personId);
		return sb;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> parameters, int rpcId) {
	}
}
