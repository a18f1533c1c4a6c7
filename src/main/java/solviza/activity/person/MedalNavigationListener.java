/*
 * Handles the medal list's navigation bar: the left button closes the activity with a cancelled
 * result, and center and right taps do nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class MedalNavigationListener implements NavigationBarClickListener {
	final MedalListActivity activity;
	
	MedalNavigationListener(MedalListActivity a)
	{
		this.activity = a;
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
