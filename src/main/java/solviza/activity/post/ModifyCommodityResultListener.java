/*
 * Handles the server reply to a commodity modification request: code 1 counts as success and
 * anything else as failure, and the loading dialog is cancelled in both branches.
 */
package solviza.activity.post;

import solviza.data.Commodity;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ModifyCommodityResultListener implements HttpManagerListener {
	final LoadingDialog dialog;
	final ModifyCommodityActivity activity;

	ModifyCommodityResultListener(ModifyCommodityActivity activity,
			LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void httpDownloadProgress(int DownloadedSize, int totalSize,
			AsyncTaskTransit transit) {
	}

	@Override
	public void httpFinished(HttpManager sender, HttpResult result,
			AsyncTaskTransit transit, int requestCode) {
		// -100 is the fallback when the reply has no code field, so a missing code falls into the
		// failure branch.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			dialog.cancel();
			CustomToast.showToast("修改成功", true, false);
			activity.finish();
			
			// After success, the Commodity with this id is looked up in the shared data factory
			// and, if found, asked to refresh, passing this listener's hash code.
			DataTransit trans = new DataTransit();
			trans.m_lArg0 = activity.commodityId;
			Commodity c = (Commodity) Common.GetSingletonsInstance().mDataFactory
					.FindData(Commodity.class, trans);
			if(c != null)c.refresh(this.hashCode());
			
		} else {
			dialog.cancel();
			// On failure the toast text comes from JsonUtils.GetError for the reply and request
			// code.
			CustomToast.showToast(JsonUtils.GetError(result.mJson, requestCode),
					false, false);
		}
	}

	@Override
	public void httpUploadProgress(int UploadedSize, int totalSize,
			AsyncTaskTransit transit) {
	}

}
