/*
 * Asks AppUtil to hide the input method whenever a touch on the attached view starts or moves.
 */
package solviza.activity.post;

import android.view.MotionEvent;
import android.view.View;

import solviza.app.AppUtil;

class SettingTouchListener implements View.OnTouchListener {

	final PostSettingActivity activity;

	SettingTouchListener(PostSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtil.hideInputMethod(activity);
		}
		// Returning false lets the view handle the touch as usual.
		return false;
	}

}
