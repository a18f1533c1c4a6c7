/*
 * Maps PreferenceActivity's navigation bar: the left button finishes the screen with
 * RESULT_CANCELED, while the center and right callbacks do nothing, and initNavigationBar hides
 * the right button.
 */
package solviza.activity.person.setting;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PreferenceNavigationListener implements NavigationBarClickListener {

	final PreferenceActivity activity;

	PreferenceNavigationListener(PreferenceActivity activity) {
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
