/*
 * Forwards each click on the view it is attached to onto the activity's onActionClick, and keeps
 * no state of its own.
 */
package solviza.activity.distribute;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final BaseDistributionCommodityActivity activity;

	ActionClickListener(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActionClick();
	}

}
