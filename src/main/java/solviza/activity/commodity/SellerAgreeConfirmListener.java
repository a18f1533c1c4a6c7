/*
 * Confirm handler for the dialog shown by SellerAgreeAlertClickListener. It dismisses the dialog,
 * reads order_id from the commodity data with 0 as the default, and sends B_SELLER_AGREE only when
 * no action on that order is running.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class SellerAgreeConfirmListener implements DialogInterface.OnClickListener {

	SellerAgreeConfirmListener(SellerAgreeAlertClickListener sellerAgreeAlertClickListener) {
		this.holder = sellerAgreeAlertClickListener;
	}

	final SellerAgreeAlertClickListener holder;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		long orderId = JsonUtils.getLong(
				this.holder.activity.commodity.getData(), "order_id", 0);
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "B_SELLER_AGREE", null,
					null);
	}
}
