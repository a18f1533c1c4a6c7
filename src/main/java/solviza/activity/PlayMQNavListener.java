/*
 * Navigation bar handler for the play screen: only the left button acts, finishing the activity,
 * while center and right taps are ignored.
 */
package solviza.activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PlayMQNavListener implements NavigationBarClickListener {
	final PlayMQActivity activity;
	PlayMQNavListener(PlayMQActivity a){
		activity=a;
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
