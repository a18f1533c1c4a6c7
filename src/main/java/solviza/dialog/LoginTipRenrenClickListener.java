/*
 * Starts Renren login through SnsLoginController from the tip dialog's activity, then closes the
 * dialog; this is the reverse order of the QQ and Sina handlers.
 */
package solviza.dialog;

import android.app.Activity;
import android.view.View;

import util.misc.SnsLoginController;

class LoginTipRenrenClickListener implements View.OnClickListener
{
	final LoginTipDialog loginTipDialog;
	
	LoginTipRenrenClickListener(LoginTipDialog ltd)
	{
		loginTipDialog = ltd;
	}
	
	@Override
	public void onClick(View v)
	{
		SnsLoginController.getInstance().loginRenren((Activity)loginTipDialog.activity);
		loginTipDialog.dismiss();
	}
}
