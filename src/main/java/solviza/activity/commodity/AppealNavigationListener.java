/*
 * Handles navigation bar clicks for AppealActivity: only the left button does anything, and it
 * finishes the activity. Center and right clicks are ignored.
 */
package solviza.activity.commodity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class AppealNavigationListener implements NavigationBarClickListener {

	AppealNavigationListener(AppealActivity appealActivity) {
		this.activity = appealActivity;
	}

	final AppealActivity activity;

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onLeftButtonClick() {
		this.activity.finish();
	}

	@Override
	public void onRightButtonClick() {

	}

}
