/*
 * Confirm handler for receipt confirmation. It logs an analytics event, stores a loading dialog on
 * the activity, then sends B_BUYER_CONFIRM for the commodity's order.
 * ConfirmReceiptFinishedListener later closes that dialog and may open the appraisal prompt.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import solviza.data.action.AcionCommond;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;

class ConfirmReceiptClickListener implements DialogInterface.OnClickListener {

	ConfirmReceiptClickListener(CommodityDetailActivity commodityDetailActivity) {
		this.activity = commodityDetailActivity;
	}

	final CommodityDetailActivity activity;
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		MobclickAgent.onEvent(this.activity, "commodity_act_confirm");
		// The dialog is kept in the activity's progressDialog field because
		// ConfirmReceiptFinishedListener cancels it through that field when the action completes.
		this.activity.progressDialog = LoadingDialog.createLoadingDialog(this.activity);
		this.activity.progressDialog.setLoadingText("正在提交...");
		this.activity.progressDialog.show();
		long orderId = JsonUtils.getLong(
				this.activity.commodity.getData(), "order_id", 0);
		// If an action on this order is already running, no request is sent, so the loading
		// dialog shown above is closed here.
		if (!AcionCommond.isCommodityActionDoing(orderId))
			AcionCommond.doCommdodityAction(orderId, "B_BUYER_CONFIRM",
					new ConfirmReceiptFinishedListener(this), null);
		else
			this.activity.progressDialog.dismiss();
	}
}
