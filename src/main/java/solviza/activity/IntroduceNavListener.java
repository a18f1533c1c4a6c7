/*
 * Handles navigation-bar taps for the introduction screen, where only the left button acts, by
 * closing the activity; center and right taps are ignored.
 */
package solviza.activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class IntroduceNavListener implements NavigationBarClickListener {

	final IntroduceActivity activity;
	
	IntroduceNavListener(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCenterClick() {
		
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

}
