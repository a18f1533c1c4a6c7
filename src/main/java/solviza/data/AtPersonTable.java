/*
 * Loads the user list from the at_list endpoint through a single task chain and caches it under
 * the key at_user.
 */
package solviza.data;

import util.network.SingleApiTaskChain;

public class AtPersonTable extends SimpleData {

	@Override
	protected String getCacheFileKey() {
		return "at_user";
	}

	@Override
	protected SingleApiTaskChain refresh_operation() {
		SingleApiTaskChain task = new SingleApiTaskChain("/user/at_list.json?&auth_token=");
		return task;
	}

}
