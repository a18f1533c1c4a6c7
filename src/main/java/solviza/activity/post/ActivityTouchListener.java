/*
 * Reacts to finger-move touches on the attached view by notifying the activity through onViewTouch
 * and asking AppUtil to hide the input method.
 */
package solviza.activity.post;

import android.view.MotionEvent;
import android.view.View;

import solviza.app.AppUtil;

class ActivityTouchListener implements View.OnTouchListener {

	final BaseRepostCommodityActivity activity;

	ActivityTouchListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.onViewTouch();
			AppUtil.hideInputMethod(activity);
		}
		// Returning false leaves the event unconsumed, so the view keeps its normal touch
		// handling.
		return false;
	}

}
