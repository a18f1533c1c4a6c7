/*
 * Maps PushActivity's navigation bar: the left button finishes the screen with RESULT_CANCELED,
 * which later leads to onStop's upload check, and the other callbacks do nothing.
 */
package solviza.activity.person.setting;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PushNavigationListener implements NavigationBarClickListener {

	final PushActivity activity;

	PushNavigationListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}
}
