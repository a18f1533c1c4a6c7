/*
 * Clears the application's file cache on the background thread started by
 * PreferenceMenuItemClickListener, then posts CacheClearedToast to the activity's UI thread so the
 * toast is shown from there.
 */
package solviza.activity.person.setting;

import solviza.MyApplication;

class CacheClearTask implements Runnable {

	final PreferenceMenuItemClickListener menuListener;

	CacheClearTask(PreferenceMenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void run() {
		MyApplication.clearFileCache();
		menuListener.activity.runOnUiThread(new CacheClearedToast(this));
	}

}
