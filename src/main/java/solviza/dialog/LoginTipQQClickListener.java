/*
 * Closes the login tip dialog and starts QQ login from its activity, passing results to
 * QQLoginUiListener.
 */
package solviza.dialog;

import android.app.Activity;
import android.view.View;

import util.share.QQUtils;

class LoginTipQQClickListener implements View.OnClickListener
{
	final LoginTipDialog loginTipDialog;
	
	LoginTipQQClickListener(LoginTipDialog ltd)
	{
		loginTipDialog = ltd;
	}
	
	@Override
	public void onClick(View v)
	{
		loginTipDialog.dismiss();
		QQUtils.login((Activity)loginTipDialog.activity, new QQLoginUiListener(this));
	}
}
