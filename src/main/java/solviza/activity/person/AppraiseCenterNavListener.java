/*
 * Navigation-bar handler for AppraiseCenter: the left button closes the screen by finishing the
 * activity, and the right and center taps do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class AppraiseCenterNavListener implements NavigationBarClickListener {
	final AppraiseCenter center;
	
	AppraiseCenterNavListener (AppraiseCenter center) {
		this.center = center;
	}


	@Override
	public void onLeftButtonClick() {
			center.finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onCenterClick() {

	}

}
