/*
 * Navigation-bar handler for the settings screen: the left button runs the activity's handleBack
 * and the right button runs saveSetting; center clicks do nothing.
 */
package solviza.activity.post;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SettingNavigationListener implements NavigationBarClickListener {
	
	final PostSettingActivity activity;

	SettingNavigationListener(PostSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		activity.handleBack();
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onRightButtonClick() {
		activity.saveSetting();

	}

}
