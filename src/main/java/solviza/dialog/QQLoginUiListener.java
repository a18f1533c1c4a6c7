/*
 * Receives the completed QQ login JSON and passes it to SnsLoginController.loginQQCallback, along
 * with the tip dialog's activity reached through the click listener.
 */
package solviza.dialog;

import android.app.Activity;

import org.json.JSONObject;

import util.share.BaseUiListener;
import util.misc.SnsLoginController;

class QQLoginUiListener extends BaseUiListener
{
	final LoginTipQQClickListener qqClickListener;
	
	QQLoginUiListener(LoginTipQQClickListener lcl)
	{
		qqClickListener=lcl;
	}
	
	@Override
	public void onComplete(JSONObject values)
	{
		SnsLoginController.getInstance().loginQQCallback((Activity)qqClickListener.loginTipDialog.activity, values);
	}
}
