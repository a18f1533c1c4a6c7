package solviza;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button handler that opens the login screen for the given activity.
 */
final class LoginCancelListener implements DialogInterface.OnClickListener
{
	
	final Activity activity;
	/**
	 * Instantiates a new login cancel listener.
	 *
	 * @param activity the activity
	 */
	LoginCancelListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MyApplication.showLogin(activity);
	}
	
}
