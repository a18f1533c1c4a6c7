/*
 * Opens the appraise dialog of CommodityDetailActivity when the bound view is tapped.
 */
package solviza.activity.commodity;

import android.view.View;

class AppraiseClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    AppraiseClickListener(CommodityDetailActivity commodityDetailActivity) {
        activity = commodityDetailActivity;
    }

    public void onClick(View v) {
        activity.showAppraiseDialog();
    }
}
