/*
 * Asks for confirmation before rejecting the appeal request. Confirming hands off to
 * BuyerRefuseListener with this listener; cancelling just closes the dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class RejectAppealClickListener implements View.OnClickListener {

    final CommodityDetailActivity activity;

    RejectAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	new AlertDialog.Builder(activity).setTitle("提示")
		.setMessage("确认拒绝麦家的申诉请求吗？拒绝后，麦圈MM将会对交易进行核查，过错方将会受到更严重的处罚")
		.setPositiveButton("确定", new BuyerRefuseListener(this))
		.setNegativeButton("取消", null).show();
    }

}
