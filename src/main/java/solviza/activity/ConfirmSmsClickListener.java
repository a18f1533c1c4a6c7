/*
 * Positive-button handler of the SMS confirmation dialog: it sends the invite SMS, sets RESULT_OK
 * with the registration result intent, finishes the activity and passes the same intent to
 * returnResult, in the same order as RegisterResultListener's direct path.
 */
package solviza.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ConfirmSmsClickListener implements android.content.DialogInterface.OnClickListener
{
	final RegisterResultListener owner;
	final Intent intent;
	
	ConfirmSmsClickListener(RegisterResultListener owner, Intent intent)
	{
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.activity.sendInviteSms();
		owner.activity.setResult( Activity.RESULT_OK, intent);
		owner.activity.finish();
		FinishLoginPersonActivity2.returnResult(owner.activity, intent);
	}
}
