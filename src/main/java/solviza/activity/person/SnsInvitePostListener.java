/*
 * Handles the reply to the invite post built by SnsPersonListNavListener. It closes the loading
 * dialog, then shows a success toast on code 1 or the server error otherwise. Progress callbacks
 * are empty.
 */
package solviza.activity.person;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsInvitePostListener implements HttpManagerListener {
    final SnsPersonListNavListener outer;
    final LoadingDialog dialog;

    SnsInvitePostListener(SnsPersonListNavListener a, LoadingDialog d) {
        outer = a;
        dialog = d;
    }

    @Override
    public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {

    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
        dialog.cancel();
        // Only code 1 is success; any other or missing code counts as failure.
        if (JsonUtils.getInteger(result.mJson, "code", 0) == 1) {
            CustomToast.showToast("邀请成功", true, true);
        } else {
            // The error text comes from JsonUtils.GetError, which is given both the reply JSON and
            // the transport error code.
            CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
        }
    }

    @Override
    public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {

    }
}
