/*
 * Positive-button handler for the dialog shown by BuyerCancelAppealClickListener. It dismisses the
 * dialog, reads order_id from the activity's commodity data (0 when absent) and sends
 * A_BUYER_CANCEL unless an action on that order is already running.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BuyerCancelAppealConfirmListener implements DialogInterface.OnClickListener {

	BuyerCancelAppealConfirmListener(BuyerCancelAppealClickListener buyerCancelAppealClickListener) {
		this.holder = buyerCancelAppealClickListener;
	}

	final BuyerCancelAppealClickListener holder;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		long orderId = JsonUtils.getLong(this.holder.activity.commodity
				.getData(), "order_id", 0);
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "A_BUYER_CANCEL", null,
					null);
	}
}
