package solviza.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the "否" button: no invite SMS is sent, the result intent is returned as on the "是"
 * path.
 */
class ResultConfirmListener implements DialogInterface.OnClickListener
{
	final RegisterResultListener owner;
	final Intent intent;

	ResultConfirmListener(RegisterResultListener owner, Intent intent)
	{
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
		// setResult comes before finish so the caller gets the intent. finish only schedules the
		// close, so returnResult still runs after it.
		FinishLoginPersonActivity2.returnResult(owner.activity, intent);
	}
}
