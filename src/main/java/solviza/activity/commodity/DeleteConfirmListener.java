/*
 * After the user confirms, shows a loading dialog and posts a delete request for the commodity;
 * DeleteResponseListener later closes that dialog and reports the outcome.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.Hashtable;

import solviza.data.Common;
import solviza.view.LoadingDialog;

class DeleteConfirmListener implements OnClickListener {

	final CommodityDetailActivity activity;
	final long commodityId;
	DeleteConfirmListener(CommodityDetailActivity activity, long commodityId) {
		this.activity = activity;
		this.commodityId = commodityId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only index 1 starts the deletion; any other choice just lets the dialog close.
		if (which != 1) 
			return;
		
		LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(activity);
		loadingDialog.setLoadingText("正在删除宝贝");
		loadingDialog.show();
		
		String url = "/commodity/delete.json?&commodity_id=" + commodityId + "&auth_token=";
		Hashtable<String,Object> params = null;
		// The loading dialog is passed along so the response handler can cancel it on both
		// outcomes.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, params, new DeleteResponseListener(this, loadingDialog), null, 0);
	}

}
