/*
 * Click handler that only calls showConfirmReceiptDialog on CommodityDetailActivity; the dialog
 * and what follows it are handled there.
 */
package solviza.activity.commodity;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

	SecondActionClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View view) {
		this.activity.showConfirmReceiptDialog();
	}
}
