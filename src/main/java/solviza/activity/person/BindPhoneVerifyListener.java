/*
 * Handles the reply to the phone-binding verification request. A code of 1 closes the loading
 * dialog, shows a success toast and finishes the activity with RESULT_OK; any other reply only
 * closes the dialog and shows the server error or a network fallback text, so the activity stays
 * open for another try.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class BindPhoneVerifyListener implements HttpManagerListener {
	BindPhoneActivity activity;
	LoadingDialog dialog;

	BindPhoneVerifyListener(BindPhoneActivity mContext, LoadingDialog ld) {
		activity = mContext;
		dialog = ld;
	}

	@Override
	public void httpUploadProgress(int written, int total, AsyncTaskTransit after_trans) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult before_result,
			AsyncTaskTransit after_trans, int rsp_code) {
		if (JsonUtils.getInteger(before_result.mJson, "code", -100) == 1) {
			dialog.cancel();
			CustomToast.showToast("绑定成功！", true, false);
			// RESULT_OK tells the caller the phone is now bound; the back button in
			// BindPhoneNavListener returns RESULT_CANCELED instead.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			dialog.cancel();
			CustomToast.showToast(JsonUtils.getString(before_result.mJson, "error",
					"现在连接不上网络，请稍后再试"), false, false);
		}
	}

	@Override
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit after_trans) {
	}
}
