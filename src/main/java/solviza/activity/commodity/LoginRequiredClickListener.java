/*
 * Click handler that puts the follow action behind login: applyFollowState runs only when
 * MyApplication.ShowLoginAlert returns true for the activity.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.MyApplication;

class LoginRequiredClickListener implements View.OnClickListener {

	LoginRequiredClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;

	@Override
	public void onClick(View paramView) {
		if (MyApplication.ShowLoginAlert(this.activity)) {
			this.activity.applyFollowState();
		}
	}
}
