/*
 * Handles the confirm button of a refusal dialog. It sends the "A_BUYER_REFUSE" action for the
 * order shown in the detail activity, with no callback and no extras.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BuyerRefuseListener implements DialogInterface.OnClickListener {
    final RejectAppealClickListener holder;

    BuyerRefuseListener(solviza.activity.commodity.RejectAppealClickListener paramrejectAppealClickListener) {
        holder = paramrejectAppealClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the action starts, so it closes even when no action is
        // sent.
        dialog.dismiss();
        // The order id comes from the commodity's JSON data and falls back to 0 when the field is
        // missing.
        long orderId = JsonUtils.getLong(holder.activity.commodity.getData(), "order_id", 0);
        if (!AcionCommond.isCommodityActionDoing(orderId))
            AcionCommond.doCommdodityAction(orderId, "A_BUYER_REFUSE",
                    null, null);
    }
}
