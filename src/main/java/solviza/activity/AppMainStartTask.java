/*
 * Launch step run from the main activity: it opens the tab container and, on the first launch
 * only, also opens the first-use guide when no account is logged in. It then finishes the main
 * activity with a fade-out.
 */
package solviza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Common;

class AppMainStartTask implements Runnable {
	final AppMainActivity activity;
	AppMainStartTask(AppMainActivity a){
		activity=a;
	}
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity, TabBarContainerActivity.class);
		activity.startActivity(intent);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		boolean firstUse = sp.getBoolean("first_use", true);
		// The flag is cleared before the branch, so the guide is offered at most once per install
		// even if the user logs in later; commit writes synchronously.
		sp.edit().putBoolean("first_use", false).commit();
		if(firstUse){
			if(!Common.GetSingletonsInstance().getAccount().IsLogin()){
				Intent intent1 = new Intent(activity,MeetStyleFirstUseGuide.class);
				activity.startActivity(intent1);
			}
		}
		// Finishing comes after both startActivity calls, so the guide opens on top of the tab
		// container.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.activity_fade_out);
	}

}
