/*
 * Navigation-bar handler for SealListActivity: the left button reports RESULT_CANCELED to the
 * screen that started it and then finishes; the other taps do nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SealListNavListener implements NavigationBarClickListener {
	final SealListActivity activity;
	
	SealListNavListener(SealListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}
	
	@Override
	public void onCenterClick() {
		
	}
}
