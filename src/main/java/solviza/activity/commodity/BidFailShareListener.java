/*
 * Closes the bid-failure dialog, then asks the detail activity to share using the failed-bid share
 * path with the flag set to false.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.View.OnClickListener;

import solviza.dialog.BidFailDialog;

class BidFailShareListener implements OnClickListener {

	final CommodityDetailActivity activity;
	final BidFailDialog dialog;
	BidFailShareListener(CommodityDetailActivity activity, BidFailDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareToAll("/share/bid_failed.json?", false);
	}

}
