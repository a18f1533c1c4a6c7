/*
 * Opens the new-appraise dialog of CommodityDetailActivity when the bound view is tapped.
 */
package solviza.activity.commodity;

import android.view.View;

class NewAppraiseClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    NewAppraiseClickListener(CommodityDetailActivity commodityDetailActivity) {
        activity = commodityDetailActivity;
    }

    public void onClick(View v) {
        activity.showNewAppraiseDialog();
    }
}
