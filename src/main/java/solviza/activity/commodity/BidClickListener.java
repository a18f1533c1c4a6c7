/*
 * Opens the bid dialog for the commodity shown, but only when MyApplication.ShowLoginAlert returns
 * true.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.MyApplication;
import solviza.dialog.BidDialog;

import util.misc.JsonUtils;

class BidClickListener implements View.OnClickListener {

    final CommodityDetailActivity activity;

    BidClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	if (MyApplication.ShowLoginAlert(activity)) {
	    long cid = activity.getIntent().getExtras().getLong("commodity_id");
	    // The dialog gets the higher of top_price and starting_price, each 0 when missing. For
	    // example, top 0 and start 50 passes 50, and top 80 and start 50 passes 80.
	    int maxprice = Math.max(JsonUtils.getInteger(activity.commodity.getData(), "top_price", 0),
		    JsonUtils.getInteger(activity.commodity.getData(), "starting_price", 0));
	    BidDialog.createDialog(activity, cid, maxprice);
	}
    }

}
