/*
 * Handles the unblock reply. It dismisses the loading dialog, then on success shows a confirmation
 * toast and refreshes SealListActivity's list data; otherwise it shows the server error as a
 * toast.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class UnblackHttpListener implements HttpManagerListener {

	final UnblackConfirmListener parentListener;
	final LoadingDialog loadingDialog;
	
	UnblackHttpListener(UnblackConfirmListener parent, LoadingDialog dialog) {
		this.parentListener = parent;
		this.loadingDialog = dialog;
	}
	
	@Override
	public void httpDownloadProgress(int total, int read, AsyncTaskTransit transit) { }
	@Override
	public void httpUploadProgress(int total, int uploaded, AsyncTaskTransit transit) { }

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int status) {
		loadingDialog.cancel();
		// Without a code field the value is -100, so only an explicit code of 1 refreshes the
		// list.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		
		if (code == 1) {
			CustomToast.showToast("已解除", true, true);
			// The activity's hashCode is passed to Refresh as its argument.
			parentListener.activity.mData.Refresh(parentListener.activity.hashCode());

		} else {
			CustomToast.showToast(JsonUtils.GetError(result.mJson, status), false, false);
		}
	}

}
