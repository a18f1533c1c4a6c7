/*
 * Asks for confirmation before refusing the other party's appeal. The dialog warns that the trade
 * will be reviewed and the party at fault penalised. Only the confirm button sends anything,
 * through ConfirmRefuseListener.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class RefuseAppealClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;

    RefuseAppealClickListener(CommodityDetailActivity paramCommodityDetailActivity) {
        activity = paramCommodityDetailActivity;
    }

    public void onClick(View v) {
        // A null negative listener still closes the dialog when cancel is tapped, because
        // AlertDialog buttons dismiss by default.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认拒绝麦家的申诉请求吗？拒绝后，麦圈MM将会对交易进行核查，过错方将会受到更严重的处罚").setPositiveButton("确定", new ConfirmRefuseListener(this)).setNegativeButton("取消", null).show();
    }
}
