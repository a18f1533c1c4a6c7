/*
 * Handles the reply to the block request. It dismisses the loading dialog; on success it
 * broadcasts a black_friend message for the person and closes the profile screen, and otherwise it
 * shows the server's error as a toast.
 */
package solviza.activity.person;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class BlacklistHttpListener implements HttpManagerListener {

	final BlacklistConfirmListener parentListener;
	final LoadingDialog loadingDialog;
	
	BlacklistHttpListener(BlacklistConfirmListener parent, LoadingDialog dialog) {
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
		// A reply with no code field yields -100, so only an explicit code of 1 counts as success.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if (code == 1) {
			// The broadcast carries the blocked person's id and is sent before the activity
			// finishes.
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "black_friend", 1, 0, parentListener.moreDialog.activity.personId);
			parentListener.moreDialog.activity.finish();
		} else {
			CustomToast.showToast(JsonUtils.GetError(result.mJson, status), false, false);
		}
	}

}
