/*
 * Network callback that only writes the finished request's URL to the debug log. It shows nothing
 * to the user and ignores the result body, the error code and progress.
 */
package solviza.activity.person;

import android.util.Log;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class LogResultListener implements HttpManagerListener {
    final SnsInviteActivity activity;

    LogResultListener(SnsInviteActivity a) {
        activity = a;
    }

    @Override
    public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {

    }

    @Override
    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
        // Concatenating with "" means a null mUrl is logged as the text "null" rather than passed
        // as null.
        Log.d("testtest", result.mUrl+ "");
    }

    @Override
    public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {

    }
}
