/*
 * On click, shows a confirmation dialog whose positive button runs
 * BuyerCancelAppealConfirmListener, which sends A_BUYER_CANCEL. The negative button has no
 * listener and only closes the dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class BuyerCancelAppealClickListener implements View.OnClickListener {

	BuyerCancelAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View arg0) {
		new AlertDialog.Builder(this.activity)
				.setTitle("提示")
				.setMessage("确定取消申诉吗？")
				.setPositiveButton("确定",
						new BuyerCancelAppealConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
