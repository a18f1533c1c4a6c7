/*
 * Handles the chat screen's navigation bar, where only the back button acts: it leaves the message
 * engine and closes the chat with a cancelled result.
 */
package solviza.msg.activity;

import android.app.Activity;

import solviza.msg.Engine;
import solviza.view.NavigationBar.NavigationBarClickListener;

class SessionNavigationListener implements NavigationBarClickListener {

	final SessionActivity activity;
	
	SessionNavigationListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		// This mirrors the back key handling in SessionActivity.onKeyDown, so either way out calls
		// Engine.leave once.
		Engine.leave();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {
		
	}

}
