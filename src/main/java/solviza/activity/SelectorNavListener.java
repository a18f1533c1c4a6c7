/*
 * Navigation bar handler for SelectorActivity: the left button finishes with RESULT_CANCELED,
 * while the center and right buttons do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SelectorNavListener implements NavigationBarClickListener {	
	final SelectorActivity activity;
	
	SelectorNavListener(SelectorActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onRightButtonClick() {
	}
}
