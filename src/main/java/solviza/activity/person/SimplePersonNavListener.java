/*
 * Navigation-bar handler for SimplePersonActivity: the left button finishes the activity, and the
 * right and center taps do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SimplePersonNavListener implements NavigationBarClickListener {
	final SimplePersonActivity activity;
	
	SimplePersonNavListener(SimplePersonActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() { }
	@Override
	public void onCenterClick() { }
}
