/*
 * Tracks how often a logged-out user dismisses the login prompt, then moves on to
 * QuestionForDaoDaoHang whichever button was pressed.
 */
package solviza.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.data.Common;

class LoginCountDialogListener implements DialogInterface.OnClickListener {
	
	final TabBarContainerActivity activity;
	
	LoginCountDialogListener(TabBarContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance); 
		SharedPreferences.Editor perEditor = sharedPref.edit();
		if (Common.GetSingletonsInstance().getAccount().IsLogin()) {
			perEditor.putInt("loginCount", 0);
			perEditor.commit();
		} else {
			// A logged-out click raises the stored count by one, e.g. 2 becomes 3; a logged-in
			// click resets it to 0.
			int count =  sharedPref.getInt("loginCount", 0);
			perEditor.putInt("loginCount", count + 1);
			perEditor.commit();
		}
		MyApplication.mMQTipsClicked = false;
		activity.QuestionForDaoDaoHang();
	}
}
