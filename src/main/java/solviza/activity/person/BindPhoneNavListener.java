/*
 * Navigation bar handler for the phone-binding screen; only the left button acts, closing the
 * screen.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class BindPhoneNavListener implements NavigationBarClickListener {
	BindPhoneActivity activity;

	BindPhoneNavListener(BindPhoneActivity mContext) {
		this.activity = mContext;
	}

	@Override
	public void onLeftButtonClick() {
		// RESULT_CANCELED is set first so the caller can tell a backed-out bind from a finished
		// one, which BindPhoneVerifyListener reports as RESULT_OK.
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
