/*
 * Receives a finished QQ login and passes its JSON values to SnsLoginController, with the chop
 * test activity reached through the click listener that created it.
 */
package solviza.activity.person;

import org.json.JSONObject;

import util.share.BaseUiListener;
import util.misc.SnsLoginController;

class QqLoginListener extends BaseUiListener {
	QqLoginClickListener owner;

	QqLoginListener(QqLoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(JSONObject values) {
		SnsLoginController.getInstance().loginQQCallback(owner.activity, values);
	}
}
