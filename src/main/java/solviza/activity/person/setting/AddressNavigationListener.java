/*
 * Maps AddressActivity's navigation bar: the left button closes the screen with RESULT_CANCELED,
 * the right button triggers the activity's save, and the center tap does nothing.
 */
package solviza.activity.person.setting;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class AddressNavigationListener implements NavigationBarClickListener {

	final AddressActivity activity;

	AddressNavigationListener(AddressActivity activity) {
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
		activity.save();
	}
}
