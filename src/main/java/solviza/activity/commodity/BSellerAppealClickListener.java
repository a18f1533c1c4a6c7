/*
 * Starts the activity's appeal flow with the B_SELLER_APPEAL action code straight from the tap,
 * with no dialog.
 */
package solviza.activity.commodity;

import android.view.View;

class BSellerAppealClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    BSellerAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	activity.startAppeal("B_SELLER_APPEAL");
    }

}
