/*
 * On click, shows a confirmation dialog about agreeing to the buyer's appeal. The positive button
 * runs SellerAgreeConfirmListener, which sends B_SELLER_AGREE, and the negative button just closes
 * the dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class SellerAgreeAlertClickListener implements View.OnClickListener {

	SellerAgreeAlertClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View arg0) {
		new AlertDialog.Builder(this.activity)
				.setTitle("提示")
				.setMessage(
						"同意买家的申诉吗？同意后，交易将被取消，并且交易所用的麦圈将返还买家的账户")
				.setPositiveButton("确定",
						new SellerAgreeConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
