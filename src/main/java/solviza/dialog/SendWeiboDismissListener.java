/*
 * Click handler that dismisses the SendWeiboDialog it was created with.
 */
package solviza.dialog;

import android.view.View;

class SendWeiboDismissListener implements View.OnClickListener
{
	final SendWeiboDialog sendWeiboDialog;
	
	SendWeiboDismissListener(SendWeiboDialog swd)
	{
		sendWeiboDialog = swd;
	}
	
	@Override
	public void onClick(View v)
	{
		sendWeiboDialog.dismiss();
	}
}
