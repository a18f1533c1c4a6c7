/*
 * Asks the seller to confirm agreeing to the buyer's appeal before anything is sent. The dialog
 * says the trade will be cancelled and the buyer's coins returned. The confirm button hands off to
 * SellerAgreeDialogListener and the cancel button to DismissDialogListener.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class AgreeAppealClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    AgreeAppealClickListener(CommodityDetailActivity paramCommodityDetailActivity) {
        activity = paramCommodityDetailActivity;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认同意买家的申诉吗？同意后，交易将被取消，并且交易所用的麦圈将返还买家的账户").setPositiveButton("确定", new SellerAgreeDialogListener(this)).setNegativeButton("取消", new DismissDialogListener(this)).show();
    }
}
