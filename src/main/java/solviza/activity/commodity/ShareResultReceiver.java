/*
 * Receives the outcome of a share request made from CommodityDetailActivity. The loading dialog is
 * cancelled in every case. Code 1 leads to a success toast and RESULT_OK carrying result=1, and
 * anything else leads to the server's error text and RESULT_CANCELED. Upload and download progress
 * are not used.
 */
package solviza.activity.commodity;

import android.app.Activity;
import android.content.Intent;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ShareResultReceiver implements HttpManagerListener{

	ShareResultReceiver(CommodityDetailActivity commodityDetailActivity, LoadingDialog dialog) {
		this.activity = commodityDetailActivity;
		this.dialog = dialog;
	}
	final CommodityDetailActivity activity;
	final LoadingDialog dialog;
	@Override
	public void httpDownloadProgress(int done, int total, AsyncTaskTransit arg2) {
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit arg2, int errorCode) {
		this.dialog.cancel();
		// With a missing code the default of -100 applies, so the failure branch runs.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			CustomToast.showToast("分享成功", true, false);
			Intent i = new Intent();
			i.putExtra("result", 1);
			// The activity keeps this result until it finishes, and only then does the caller
			// receive it.
			this.activity.setResult(Activity.RESULT_OK, i);
		} else {
			CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
			this.activity.setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	public void httpUploadProgress(int done, int total, AsyncTaskTransit arg2) {
	}

}
