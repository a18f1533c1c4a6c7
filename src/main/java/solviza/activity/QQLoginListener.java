/*
 * Passes a completed QQ login's JSON values to SnsLoginController.loginQQCallback with the tab bar
 * activity.
 */
package solviza.activity;

import org.json.JSONObject;

import util.share.BaseUiListener;
import util.misc.SnsLoginController;

class QQLoginListener extends BaseUiListener {
	final TabBarContainerActivity activity;
	
	QQLoginListener(TabBarContainerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(JSONObject values) {
		SnsLoginController.getInstance().loginQQCallback(activity, values);
	}
}
