/*
 * Confirm handler for SellerRefuseAlertClickListener. It dismisses the dialog, reads order_id from
 * the activity's commodity data (defaulting to 0) and sends A_SELLER_REFUSE only when that order
 * has no action in progress.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class SellerRefuseConfirmListener implements DialogInterface.OnClickListener {

	SellerRefuseConfirmListener(SellerRefuseAlertClickListener sellerRefuseAlertClickListener) {
		this.holder = sellerRefuseAlertClickListener;
	}

	final SellerRefuseAlertClickListener holder;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		long orderId = JsonUtils.getLong(
				this.holder.activity.commodity.getData(), "order_id", 0);
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "A_SELLER_REFUSE", null,
					null);
	}
}
