/*
 * Handles the reply to the share POST started by ShareClickListener. It closes the loading dialog,
 * then sets the share activity's result from the response code. On success it also sets the
 * activity's shared flag, which ShareNavigationListener checks so a later back press does not
 * overwrite RESULT_OK with RESULT_CANCELED. Progress callbacks are ignored.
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

class ShareResultListener implements HttpManagerListener {
    final LoadingDialog dialog;
    final ShareClickListener parent;

    ShareResultListener(ShareClickListener shareClickListener, LoadingDialog loadingDialog) {
        parent = shareClickListener;
        dialog = loadingDialog;
    }

    public void httpDownloadProgress(int paramInt1, int paramInt2, AsyncTaskTransit paramAsyncTaskTransit) {
    }

    public void httpFinished(HttpManager paramHttpManager, HttpResult result, AsyncTaskTransit paramAsyncTaskTransit, int paramInt3) {
        // The dialog is cancelled first, so it closes on success and on failure alike.
        dialog.cancel();
        // Only a "code" of 1 counts as success. A missing code reads as -100 and goes to the error
        // branch.
        if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
            CustomToast.showToast("分享成功", true, false);
            Intent intent = new Intent();
            // The caller receives extra "result" = 1 alongside RESULT_OK.
            intent.putExtra("result", 1);
            parent.activity.setResult(Activity.RESULT_OK, intent);
            parent.activity.shared = true;
        } else {
            // The error text comes from JsonUtils.GetError, using the response JSON and the status
            // argument passed to this callback.
            CustomToast.showToast(JsonUtils.GetError(result.mJson, paramInt3), false, false);
            parent.activity.setResult(Activity.RESULT_CANCELED);
        }
    }

    public void httpUploadProgress(int paramInt1, int paramInt2, AsyncTaskTransit paramAsyncTaskTransit) {
    }
}
