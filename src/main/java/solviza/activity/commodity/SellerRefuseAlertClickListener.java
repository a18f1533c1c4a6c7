/*
 * On click, shows the refusal confirmation dialog. Confirming runs SellerRefuseConfirmListener,
 * which sends A_SELLER_REFUSE, while the negative button has no listener and only closes the
 * dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class SellerRefuseAlertClickListener implements View.OnClickListener {

	SellerRefuseAlertClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this.activity)
				.setTitle("提示")
				.setMessage(
						"确认拒绝买家的申诉请求吗？拒绝后，麦圈MM将会对交易进行核查，过错方将会受到更严重的处罚")
				.setPositiveButton("确定",
						new SellerRefuseConfirmListener(this))
				.setNegativeButton("取消", null).show();
	}
}
