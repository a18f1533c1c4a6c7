/*
 * Opens UploadExpressPhotoActivity for the current order, forwarding order_id and post_tip from
 * the commodity data.
 */
package solviza.activity.commodity;

import android.content.Intent;
import android.view.View;

import util.misc.JsonUtils;

class UploadExpressClickListener implements View.OnClickListener {

    final CommodityDetailActivity activity;

    UploadExpressClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	Intent uploadExpressPhoto = new Intent(activity, UploadExpressPhotoActivity.class);
	// A missing order_id is sent as 0 and a missing post_tip as an empty string.
	uploadExpressPhoto.putExtra("order_id", JsonUtils.getLong(activity.commodity.getData(), "order_id", 0));
	uploadExpressPhoto.putExtra("post_tip", JsonUtils.getString(activity.commodity.getData(), "post_tip", ""));
	// Started without a request code, so no result comes back to the detail activity.
	activity.startActivity(uploadExpressPhoto);

    }

}
