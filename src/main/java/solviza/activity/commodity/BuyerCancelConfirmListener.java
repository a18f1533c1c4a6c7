/*
 * Positive-button handler for the dialog shown by BuyerCancelAlertClickListener. It dismisses the
 * dialog, reads order_id from the commodity data, defaulting to 0, and sends B_BUYER_CANCEL.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BuyerCancelConfirmListener implements DialogInterface.OnClickListener {

	BuyerCancelConfirmListener(BuyerCancelAlertClickListener buyerCancelAlertClickListener) {
		this.holder = buyerCancelAlertClickListener;		
	}

	final BuyerCancelAlertClickListener holder;
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		long orderId = JsonUtils.getLong(this.holder.activity.commodity
				.getData(), "order_id", 0);
		// Skips the request while isCommodityActionDoing reports the order busy. No completion
		// listener is passed, so nothing here reacts to the outcome.
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "B_BUYER_CANCEL", null,
					null);
	}
}
