/*
 * Finishes a commodity deletion: on success it closes the loading dialog, shows a toast and
 * finishes the detail activity; on failure it closes the dialog and shows the error text.
 */
package solviza.activity.commodity;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class DeleteResponseListener implements HttpManagerListener {
	
	final DeleteConfirmListener parent;
	final LoadingDialog dialog;
	DeleteResponseListener(DeleteConfirmListener parent, LoadingDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void httpDownloadProgress(int percent, int total,
			AsyncTaskTransit callbackFromOtherTask) {
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult httpResult,
			AsyncTaskTransit callbackFromOtherTask, int errno) {
		// A missing code defaults to -100, so only a reply whose code is exactly 1 counts as
		// success, and a reply without a code field takes the failure branch.
		if (JsonUtils.getInteger(httpResult.mJson, "code", -100) == 1) {
			dialog.cancel();
			CustomToast.showToast("删除成功", true, false);
			// The activity is reached through parent, the confirm listener that started the
			// request.
			parent.activity.finish();
		} else {
			dialog.cancel();
			CustomToast.showToast(JsonUtils.GetError(httpResult.mJson, errno), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int percent, int total,
			AsyncTaskTransit callbackFromOtherTask) {
	}

}
