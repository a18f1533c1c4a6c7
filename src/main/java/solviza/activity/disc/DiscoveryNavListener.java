/*
 * Handles the discovery screen's navigation bar: left switches the enclosing tab container, right
 * opens EarnMqActivity, and centre does nothing.
 */
package solviza.activity.disc;

import android.content.Intent;

import solviza.activity.TabBarContainerActivity;
import solviza.activity.person.EarnMqActivity;
import solviza.view.NavigationBar.NavigationBarClickListener;

class DiscoveryNavListener implements NavigationBarClickListener {
	final DiscoveryActivity activity;

	DiscoveryNavListener(DiscoveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {
	}

	/**
	 * Requires the activity to be hosted as a child of a TabBarContainerActivity, or the cast or
	 * the call fails.
	 */
	@Override
	public void onLeftButtonClick() {
		((TabBarContainerActivity) activity.getParent()).switchLeft();
	}

	@Override
	public void onRightButtonClick() {
		Intent intent = new Intent();
		intent.setClass(activity, EarnMqActivity.class);
		activity.startActivity(intent);
	}
}
