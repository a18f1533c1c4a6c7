/*
 * Reports the result of an invite request sent from SnsInviteActivity. It cancels the loading
 * dialog first, then toasts success on code 1 or the error text from GetError otherwise. Progress
 * callbacks are no-ops.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsInviteResultListener implements HttpManagerListener {
    final SnsInviteActivity activity;
    final LoadingDialog dialog;

    SnsInviteResultListener(SnsInviteActivity a, LoadingDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {

    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
        dialog.cancel();
        // A missing "code" becomes -100 and is treated as failure.
        if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
            CustomToast.showToast("邀请成功!", true, false);
        } else {
            CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
        }
    }

    @Override
    public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {

    }
}
