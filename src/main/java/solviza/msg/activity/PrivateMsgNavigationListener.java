/*
 * Handles the private message list's navigation bar, where only the left button acts: it leaves
 * the message engine and closes the list with a cancelled result.
 */
package solviza.msg.activity;

import android.app.Activity;

import solviza.msg.Engine;
import solviza.view.NavigationBar.NavigationBarClickListener;

class PrivateMsgNavigationListener implements NavigationBarClickListener {

	final PrivateMsgMainActivity activity;
	
	PrivateMsgNavigationListener(PrivateMsgMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onLeftButtonClick() {
		// Engine.leave is called before finishing so the engine is exited even though the activity
		// result carries no data.
		Engine.leave();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();			
	}

	@Override
	public void onCenterClick() {
		
	}
}
