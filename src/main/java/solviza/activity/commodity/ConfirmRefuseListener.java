/*
 * Confirm-button handler for the refuse-appeal dialog of RefuseAppealClickListener. It sends the
 * "B_BUYER_REFUSE" action for the current order, with no callback and no extras.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class ConfirmRefuseListener implements DialogInterface.OnClickListener {
    final RefuseAppealClickListener parent;

    ConfirmRefuseListener(RefuseAppealClickListener prefuseAppealClickListener) {
        parent = prefuseAppealClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A missing "order_id" field yields 0. The running-action guard below is checked against
        // that id.
        long orderId = JsonUtils.getLong(parent.activity.commodity.getData(), "order_id", 0);
        if (!AcionCommond.isCommodityActionDoing(orderId))
            AcionCommond.doCommdodityAction(orderId, "B_BUYER_REFUSE",
                    null, null);
    }
}
