/*
 * Click handler that only calls openSession on CommodityDetailActivity; all the work happens in
 * that method.
 */
package solviza.activity.commodity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

	FirstActionClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View view) {
		this.activity.openSession();
	}
}
