/*
 * Click listener that closes the login web activity when its close view is tapped.
 */
package solviza.activity;

import android.view.View;

class LoginWapCloseListener implements View.OnClickListener {
	final LoginWapActivity activity;
	LoginWapCloseListener(LoginWapActivity a){
		activity=a;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
