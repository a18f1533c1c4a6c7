/*
 * Confirm handler for BuyerRefuseAlertClickListener. It dismisses the dialog, takes order_id (0
 * when absent) from the activity's commodity data and sends B_SELLER_REFUSE, but only if no action
 * for that order is in progress.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BuyerRefuseConfirmListener implements DialogInterface.OnClickListener {

	BuyerRefuseConfirmListener(BuyerRefuseAlertClickListener buyerRefuseAlertClickListener) {
		this.holder = buyerRefuseAlertClickListener;
	}

	final BuyerRefuseAlertClickListener holder;
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		long orderId = JsonUtils.getLong(
				this.holder.activity.commodity.getData(), "order_id", 0);
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "B_SELLER_REFUSE", null,
					null);
	}
}
