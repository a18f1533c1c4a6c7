/*
 * Performs logout once the user confirms the dialog: it resets a stored login counter, finishes
 * the activity held by the LogoutClickListener, calls logout on the account, calls
 * MyApplication.GetUserGPS and then sends an action to TabBarContainerActivity.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.activity.TabBarContainerActivity;
import solviza.data.Common;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final LogoutClickListener activity;

	LogoutConfirmListener(LogoutClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// commit writes synchronously, so loginCount is already 0 in the default preferences
		// before the activity finishes.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit();
		editor.putInt("loginCount", 0);
		editor.commit();

		// 销毁activity
		activity.activity.finish();

		// 退出登录
		Common.GetSingletonsInstance().getAccount().logout();
		MyApplication.GetUserGPS();

		// The just-finished activity still serves as the context here, since finish only schedules
		// its destruction.
		TabBarContainerActivity.DoAction(activity.activity, "tqb1", null);
	}
}
