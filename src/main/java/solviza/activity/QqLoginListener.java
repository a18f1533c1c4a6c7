/*
 * QQ login callback that passes the completed response JSON and the login activity to the shared
 * SNS login controller.
 */
package solviza.activity;

import org.json.JSONObject;

import util.share.BaseUiListener;
import util.misc.SnsLoginController;

class QqLoginListener extends BaseUiListener {
	final QqLoginClickListener clickListener;
	QqLoginListener(QqLoginClickListener l){
		clickListener=l;
	}
	@Override
	public void onComplete(JSONObject json) {
		SnsLoginController.getInstance().loginQQCallback(clickListener.activity, json);
	}

}
