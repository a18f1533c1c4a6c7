/*
 * Shows the never-logged-in alert only when the account is not logged in and the activity has
 * window focus, first resetting the loginCount preference to 0; otherwise it does nothing.
 */
package solviza.activity;

import android.content.SharedPreferences;

import solviza.MyApplication;
import solviza.data.Common;

class LoginAlertRunnable implements Runnable {
	
	final TabBarContainerActivity activity;
	final SharedPreferences preferences;
	
	LoginAlertRunnable(TabBarContainerActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	@Override
	public void run() {
		//未登录用户的登录提示
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			if (activity.hasWindowFocus()) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("loginCount", 0);
				editor.commit();
				
				MyApplication.ShowLoginAlertForNeverLogin(activity);
			}
		}
	}
}
