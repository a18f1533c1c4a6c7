/*
 * Calls AppUtil.getSkyBlue at most once per utils.getToday() period, and only once the
 * had_open_sky preference is set. The last run time is kept under sky_blue in the default
 * preferences.
 */
package solviza.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;
import solviza.app.AppUtil;

import util.misc.utils;

class AppMainSkyBlueTask implements Runnable {

	final AppMainActivity activity;
	
	AppMainSkyBlueTask(AppMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance); 
		long lastTime = sharedPref.getLong("sky_blue", 0);
		boolean hadOpenSky = sharedPref.getBoolean("had_open_sky", false);
		long todayTime = utils.getToday();
		// 当天尚未执行过时记录当前时间
		if (hadOpenSky && lastTime < todayTime) {
			// The timestamp is committed before the call, so another run in the same period sees
			// lastTime >= todayTime and skips.
			sharedPref.edit().putLong("sky_blue", System.currentTimeMillis()).commit();
			AppUtil.getSkyBlue(activity, activity.getContentResolver());
		}				
	}

}
