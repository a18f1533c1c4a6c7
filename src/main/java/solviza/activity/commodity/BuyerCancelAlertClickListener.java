/*
 * On click, shows a confirmation dialog. Its positive button hands off to
 * BuyerCancelConfirmListener, which sends B_BUYER_CANCEL, and the negative button has no listener
 * and only closes the dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class BuyerCancelAlertClickListener implements View.OnClickListener {

	BuyerCancelAlertClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this.activity)
				.setTitle("提示")
				.setMessage("确定取消申诉吗？")
				.setPositiveButton("确定",
						new BuyerCancelConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
