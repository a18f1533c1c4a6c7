/*
 * Closes the bid-success dialog, then shares through the detail activity using the succeeded-bid
 * share path; unlike the failure case, the flag passed is true.
 */
package solviza.activity.commodity;

import android.view.View;
import android.view.View.OnClickListener;

import solviza.dialog.BidSuccessDialog;

class BidSuccessShareListener implements OnClickListener {

	final CommodityDetailActivity activity;
	final BidSuccessDialog dialog;
	BidSuccessShareListener(CommodityDetailActivity activity, BidSuccessDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareToAll("/share/bid_succeed.json?", true);
	}

}
