/*
 * Shows a confirmation dialog on tap. Only the positive button goes on, to
 * ABuyerAgreeConfirmListener; the negative button just closes the dialog.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class ABuyerAgreeClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    ABuyerAgreeClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage(
			"确认同意申诉吗？同意后，交易将被取消，竞拍所用麦圈将返还你的账户")
		.setPositiveButton("确定", new ABuyerAgreeConfirmListener(this))
		.setNegativeButton("取消", null).show();
    }

}
