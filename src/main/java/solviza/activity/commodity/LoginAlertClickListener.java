/*
 * Click handler that calls MyApplication.ShowLoginAlert for the detail activity and ignores its
 * boolean result, unlike LoginRequiredClickListener.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.MyApplication;

class LoginAlertClickListener implements View.OnClickListener {

	LoginAlertClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;

	@Override
	public void onClick(View paramView) {
		MyApplication.ShowLoginAlert(this.activity);
	}
}
