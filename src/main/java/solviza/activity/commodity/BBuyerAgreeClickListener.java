/*
 * Shows a confirmation dialog before agreeing to complete the deal. The positive button leads to
 * BBuyerAgreeConfirmListener; the negative one just closes.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class BBuyerAgreeClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    BBuyerAgreeClickListener(CommodityDetailActivity commodityDetailActivity) {
	activity = commodityDetailActivity;
    }

    @Override
    public void onClick(View v) {
	new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认同意完成交易吗？同意后，竞拍所用麦圈转入麦家的账户")
		.setPositiveButton("确定", new BBuyerAgreeConfirmListener(this)).setNegativeButton("取消", null).show();
    }

}
