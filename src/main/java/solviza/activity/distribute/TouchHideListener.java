/*
 * On each drag movement over the view, calls the activity's onViewTouch and hides the soft
 * keyboard. Returning false leaves the touch to the view's normal handling, such as scrolling.
 */
package solviza.activity.distribute;

import android.view.MotionEvent;
import android.view.View;

import solviza.app.AppUtil;

class TouchHideListener implements View.OnTouchListener {

	final BaseDistributionCommodityActivity activity;

	TouchHideListener(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.onViewTouch();
			AppUtil.hideInputMethod(activity);
		}
		return false;
	}

}
