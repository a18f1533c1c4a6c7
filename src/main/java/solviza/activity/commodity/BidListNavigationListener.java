/*
 * Handles navigation bar clicks for BidPersonListActivity. The left button reports RESULT_CANCELED
 * and then finishes, while center and right clicks do nothing.
 */
package solviza.activity.commodity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class BidListNavigationListener implements NavigationBarClickListener {

	BidListNavigationListener(BidPersonListActivity bidPersonListActivity) {
		this.activity = bidPersonListActivity;
	}
	final BidPersonListActivity activity;
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		// The result is set before finish() so that the caller receives the cancel result.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}

}
