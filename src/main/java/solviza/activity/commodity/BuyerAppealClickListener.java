/*
 * Click handler that asks CommodityDetailActivity to start an appeal, passing the action code
 * A_BUYER_APPEAL to startAppeal.
 */
package solviza.activity.commodity;

import android.view.View;

class BuyerAppealClickListener implements View.OnClickListener {

	BuyerAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View arg0) {
		this.activity.startAppeal("A_BUYER_APPEAL");
	}
}
