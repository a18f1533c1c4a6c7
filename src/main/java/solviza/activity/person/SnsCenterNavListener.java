/*
 * Navigation-bar handler for SnsCenterActivity: the left button sets RESULT_CANCELED and finishes,
 * the same as the close button, while right and center taps do nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SnsCenterNavListener implements NavigationBarClickListener {
	final SnsCenterActivity activity;
	
	SnsCenterNavListener(SnsCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() { }
	@Override
	public void onCenterClick() { }
}
