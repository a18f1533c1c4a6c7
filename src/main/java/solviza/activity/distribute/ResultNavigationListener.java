/*
 * The left button sets the result to RESULT_CANCELED before calling closeActivity, so the result
 * is in place as the screen closes; the center and right buttons do nothing.
 */
package solviza.activity.distribute;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ResultNavigationListener implements NavigationBarClickListener {

	final BaseDistributionCommodityActivity activity;

	ResultNavigationListener(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.closeActivity();
	}

	@Override
	public void onRightButtonClick() {

	}

}
