/*
 * Click handler that opens PersonActivity through PersonActivity.launch. It uses the detail
 * activity as context and passes the commodityId value fixed when the listener was built.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.activity.person.PersonActivity;

class PersonLaunchClickListener implements View.OnClickListener {

	PersonLaunchClickListener(CommodityDetailActivity commodityDetailActivity, long commodityId) {
		this.activity = commodityDetailActivity;
		this.commodityId = commodityId;
	}

	final long commodityId;
	final CommodityDetailActivity activity;
	@Override
	public void onClick(View paramView) {
		PersonActivity.launch(this.activity, this.commodityId);
	}
}
