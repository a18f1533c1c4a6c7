/*
 * Closes the login tip dialog, then starts Sina login through SnsLoginController using the
 * dialog's activity, cast to Activity.
 */
package solviza.dialog;

import android.app.Activity;
import android.view.View;

import util.misc.SnsLoginController;

class LoginTipSinaClickListener implements View.OnClickListener
{
	final LoginTipDialog loginTipDialog;
	
	LoginTipSinaClickListener(LoginTipDialog ltd)
	{
		loginTipDialog = ltd;
	}
	
	@Override
	public void onClick(View v)
	{
		loginTipDialog.dismiss();
		SnsLoginController.getInstance().loginSina((Activity)loginTipDialog.activity);
	}
}
