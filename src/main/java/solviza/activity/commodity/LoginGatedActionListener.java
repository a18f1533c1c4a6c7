/*
 * Opens a top-level reply in the commodity detail page, but only when MyApplication.ShowLoginAlert
 * returns true for this activity.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.MyApplication;

class LoginGatedActionListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    LoginGatedActionListener(CommodityDetailActivity paramCommodityDetailActivity) {
        activity = paramCommodityDetailActivity;
    }

    public void onClick(View paramView) {
        if (MyApplication.ShowLoginAlert(activity)) {
            // The arguments -1L and null are passed exactly as given to replyComment.
            activity.replyComment(-1L, null);
        }
    }
}
