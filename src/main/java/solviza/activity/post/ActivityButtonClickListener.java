/*
 * Forwards each click on the view it is attached to to the activity's handleButtonClick, with no
 * logic of its own.
 */
package solviza.activity.post;

import android.view.View;

class ActivityButtonClickListener implements View.OnClickListener {

	final BaseRepostCommodityActivity activity;

	ActivityButtonClickListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleButtonClick();
	}

}
