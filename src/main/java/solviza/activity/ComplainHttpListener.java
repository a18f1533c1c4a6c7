/*
 * Receives the server reply to ComplainActivity's request. A JSON code of 1 shows a success toast
 * and closes the activity, and any other code shows an error toast. Progress callbacks are
 * ignored.
 */
package solviza.activity;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ComplainHttpListener implements HttpManagerListener
{
    final ComplainActivity activity;

    ComplainHttpListener(
        ComplainActivity activity_)
    {
        activity = activity_;
    }

    public void httpDownloadProgress(int progress, int total,
        AsyncTaskTransit transit)
    {}

    public void httpUploadProgress(int progress, int total,
        AsyncTaskTransit transit)
    {}

    public void httpFinished(HttpManager manager, HttpResult result,
        AsyncTaskTransit transit, int taskIndex)
    {
        // A reply without a code field falls back to -100, which lands in the error branch.
        int code = JsonUtils.getInteger(result.mJson, "code", -100);
        if(code == 1)
        {
            CustomToast.showToast("已举报！", true, true);
            activity.finish();
        }
        else
        {

            // The message text comes from JsonUtils.GetError, given the reply JSON and the task
            // index.
            final String error = JsonUtils.GetError(result.mJson, taskIndex);
            CustomToast.showToast(error, false, false);
        }
    }
}
