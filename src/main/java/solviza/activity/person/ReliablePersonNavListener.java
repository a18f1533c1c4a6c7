/*
 * Navigation-bar handler for ReliablePersonActivity: the left button finishes the activity, and
 * right and center taps are ignored.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ReliablePersonNavListener implements NavigationBarClickListener {
	final ReliablePersonActivity activity;
	
	ReliablePersonNavListener (ReliablePersonActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onLeftButtonClick() {
			activity.finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onCenterClick() {

	}

}
