/*
 * Handles navigation-bar taps for the friend selector: the left button cancels and closes the
 * activity, the right button refreshes the activity's adapter, and center taps do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class FriendSelectorNavListener implements NavigationBarClickListener {

	final FriendSelectorActivity activity;
	
	FriendSelectorNavListener(FriendSelectorActivity activity) {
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
		activity.mAdapter.refresh();
	}

}
