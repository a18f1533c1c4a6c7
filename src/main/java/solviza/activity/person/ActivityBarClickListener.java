/*
 * Navigation-bar callbacks for EarnMqActivity. The left button closes the activity by calling
 * finish, and center and right clicks do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar;

class ActivityBarClickListener implements
		NavigationBar.NavigationBarClickListener {
	final EarnMqActivity activity;
	ActivityBarClickListener(EarnMqActivity a) {activity = a;}
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}
	
};
