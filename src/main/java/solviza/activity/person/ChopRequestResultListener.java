/*
 * Reports the outcome of a request sent from PersonActivityChop as a toast; it has no loading
 * dialog to dismiss and ignores progress.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ChopRequestResultListener implements HttpManagerListener {
    final PersonActivityChop chop;

    ChopRequestResultListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {

    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
        // A missing "code" is read as -100, so only an explicit 1 counts as success.
        if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
            CustomToast.showToast("请求成功", true, false);
        } else {
            // Shows the server's "error" text, falling back to a generic failure message when that
            // key is absent.
            CustomToast.showToast(JsonUtils.getString(result.mJson, "error", "请求失败"), false, false);
        }
    }

    @Override
    public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {

    }
}
