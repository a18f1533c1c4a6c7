/*
 * Handles the server reply to republishing a commodity from ReDistributeCommodityActivity. A code
 * of 1 closes the loading dialog, shows a publish-success toast and finishes the activity;
 * anything else closes the dialog and toasts the error built from the reply and the status. Unlike
 * the modify listener, no cached Commodity is refreshed here.
 */
package solviza.activity.distribute;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ReDistributeHttpListener implements HttpManagerListener {
	final ReDistributeCommodityActivity activity;
	final LoadingDialog dialog;

	ReDistributeHttpListener(ReDistributeCommodityActivity activity,
			LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result,
			AsyncTaskTransit transit, int status) {
		// -100 is the fallback given to getInteger; every value other than 1 counts as failure.
		int ret = JsonUtils.getInteger(result.mJson, "code", -100);
		if (ret == 1) {
			// 发布成功
			dialog.cancel();
			CustomToast.showToast("发布成功！", true, false);
			activity.finish();
		} else {
			dialog.cancel();
			// 发布失败
			String ret_error = JsonUtils.GetError(result.mJson, status);

			CustomToast.showToast(ret_error, false, false);
		}
	}

	@Override
	public void httpUploadProgress(int now, int total,
			AsyncTaskTransit transit) {
	}

	@Override
	public void httpDownloadProgress(int now, int total,
			AsyncTaskTransit transit) {

	}
}
