/*
 * Navigation bar handler for the login web screen: only the left button acts, finishing the
 * activity, while center and right taps are ignored.
 */
package solviza.activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class LoginWapNavListener implements NavigationBarClickListener {
	final LoginWapActivity activity;
	LoginWapNavListener(LoginWapActivity a){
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
