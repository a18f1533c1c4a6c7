/*
 * Back-button handler for the auto-share settings screen: only the left button acts, closing the
 * screen with RESULT_CANCELED, while center and right clicks do nothing.
 */
package solviza.activity.person.setting;

import android.app.Activity;

import solviza.view.NavigationBar;

class AutoShareNavListener implements NavigationBar.NavigationBarClickListener {
	final AutoShareSettingActivity activity;

	AutoShareNavListener(AutoShareSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onRightButtonClick() {

	}
}
