/*
 * Handles the server reply to a request for an SMS code during phone binding. On success it closes
 * the loading dialog, confirms with a toast and records the send time on the activity; otherwise
 * it closes the dialog and shows the server's error text.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class BindPhoneSmsListener implements HttpManagerListener {
	BindPhoneActivity activity;
	LoadingDialog dialog;

	BindPhoneSmsListener(BindPhoneActivity mContext, LoadingDialog ld) {
		activity = mContext;
		dialog = ld;
	}

	@Override
	public void httpUploadProgress(int written, int total, AsyncTaskTransit after_trans) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult before_result,
			AsyncTaskTransit after_trans, int rsp_code) {
		// A reply without a code field reads as -100, so only an explicit code of 1 counts as
		// success.
		if (JsonUtils.getInteger(before_result.mJson, "code", -100) == 1) {
			dialog.cancel();
			CustomToast.showToast("已发送短信验证码", true, false);
			// Stored on the activity in milliseconds as the time of the last successful send;
			// failed sends leave it unchanged.
			activity.lastCodeSentTime = System.currentTimeMillis();
		} else {
			dialog.cancel();
			// When the reply has no error field, a fixed no-network message is shown instead.
			CustomToast.showToast(JsonUtils.getString(before_result.mJson, "error",
					"现在连接不上网络，请稍后再试"), false, false);
		}
	}

	@Override
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit after_trans) {
	}
}
