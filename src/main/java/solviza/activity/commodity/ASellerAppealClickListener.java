/*
 * Starts the activity's appeal flow with the A_SELLER_APPEAL action code at once, with no
 * confirmation dialog first.
 */
package solviza.activity.commodity;

import android.view.View;

/*
 * A卖家申请
 */
class ASellerAppealClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    ASellerAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	activity.startAppeal("A_SELLER_APPEAL");
    }

}
