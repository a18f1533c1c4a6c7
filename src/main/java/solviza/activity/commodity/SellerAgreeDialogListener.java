/*
 * Dialog confirm handler paired with AgreeAppealClickListener. It dismisses the dialog, reads
 * order_id from the commodity data of the holder's activity and sends A_SELLER_AGREE unless an
 * action on that order is already in progress.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class SellerAgreeDialogListener implements
		DialogInterface.OnClickListener {

	SellerAgreeDialogListener(AgreeAppealClickListener holder) {
		this.holder = holder;
	}

	final AgreeAppealClickListener holder;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		long orderId = JsonUtils.getLong(
				this.holder.activity.commodity.getData(), "order_id", 0);
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "A_SELLER_AGREE", null,
					null);
	}
}
