/*
 * Click handler that starts an appeal on CommodityDetailActivity by passing the action code
 * B_BUYER_APPEAL to startAppeal.
 */
package solviza.activity.commodity;

import android.view.View;

class SellerAppealClickListener implements View.OnClickListener {

	SellerAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;

	@Override
	public void onClick(View arg0) {
		this.activity.startAppeal("B_BUYER_APPEAL");
	}
}
