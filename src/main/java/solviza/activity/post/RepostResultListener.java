/*
 * Handles the server reply to a repost: code 1 shows a success toast and finishes the activity,
 * while any other code shows the error from JsonUtils.GetError; the loading dialog is cancelled
 * either way.
 */
package solviza.activity.post;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class RepostResultListener implements HttpManagerListener {
	final RepostCommodityActivity activity;
	final LoadingDialog dialog;

	RepostResultListener(RepostCommodityActivity activity, LoadingDialog dialog) {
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
		// The default -100 makes a reply without a code field count as a failure.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			dialog.cancel();
			CustomToast.showToast("发布成功！", true, false);
			activity.finish();
		} else {
			dialog.cancel();
			CustomToast.showToast(JsonUtils.GetError(result.mJson, requestCode),
					false, false);
		}
	}

	@Override
	public void httpUploadProgress(int UploadedSize, int totalSize,
			AsyncTaskTransit transit) {
	}

}
