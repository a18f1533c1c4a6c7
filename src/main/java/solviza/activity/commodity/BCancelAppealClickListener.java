/*
 * Asks for confirmation before cancelling an appeal. Confirming passes control to
 * BCancelConfirmListener, which keeps this listener to reach the activity.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class BCancelAppealClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    BCancelAppealClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定取消申诉吗？")
		.setPositiveButton("确定", new BCancelConfirmListener(this))
		.setNegativeButton("取消", null).show();
    }

}
