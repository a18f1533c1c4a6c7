/*
 * Finishes the block request started by ChopBlackConfirmListener. It closes the loading dialog,
 * then on code 1 broadcasts a "black_friend" message carrying the person id and closes the profile
 * screen; otherwise it toasts the server error. Progress callbacks do nothing.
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

class ChopBlackResultListener implements HttpManagerListener {
    final ChopBlackConfirmListener outer;
    final LoadingDialog dialog;

    ChopBlackResultListener(ChopBlackConfirmListener a, LoadingDialog d) {
        outer = a;
        dialog = d;
    }

    @Override
    public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {

    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
        // Cancelled first so the spinner goes away whether the request succeeded or failed.
        dialog.cancel();
        // A missing code reads as -100, so a reply without "code" counts as failure, as does any
        // value other than 1.
        if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
            Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null,
                    "black_friend", 1, 0, outer.outer.chop.personId);
            outer.outer.chop.finish();
        } else {
            CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
        }
    }

    @Override
    public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {

    }
}
