/*
 * Posted to the UI thread by CacheClearTask once the cache is cleared, and shows the confirmation
 * toast.
 */
package solviza.activity.person.setting;

import util.misc.CustomToast;

class CacheClearedToast implements Runnable {

	final CacheClearTask clearTask;

	CacheClearedToast(CacheClearTask clearTask) {
		this.clearTask = clearTask;
	}

	@Override
	public void run() {
		CustomToast.showToast("已清除", true, false);
	}
}
