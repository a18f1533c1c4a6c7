/*
 * Handles the server reply after the profile step. On code 1 it calls sendInviteSms and packs
 * name, gender tag, logo URL and person_id into an Intent. It returns that Intent as RESULT_OK,
 * finishes, and then calls loginFromIntent with it. Otherwise it shows the server's error text.
 */
package solviza.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class FinishLoginPersonHttpListener implements HttpManagerListener
{
    final FinishLoginPersonActivity2 activity;

    FinishLoginPersonHttpListener(
        FinishLoginPersonActivity2 activity_)
    {
        activity = activity_;
    }

    public void httpDownloadProgress(int progress,
        int total, AsyncTaskTransit transit) {}

    public void httpUploadProgress(int progress,
        int total, AsyncTaskTransit transit) {}

    public void httpFinished(HttpManager manager, HttpResult result,
        AsyncTaskTransit transit, int taskIndex)
    {
        // A reply without a code field yields -100 and takes the error branch.
        int code = JsonUtils.getInteger(result.mJson, "code", -100);
        if(code == 1)
        {
            activity.sendInviteSms();

            // When profilePage is null, sex stays null; otherwise the tag on txtEditPersonGender
            // is read, which is null if it was never set.
            Integer sex = activity.profilePage == null ? null :
                (Integer)activity.profilePage.findViewById(
                R.id.txtEditPersonGender).getTag();
            Intent intent = new Intent();
            intent.putExtra("name", (Serializable) activity.personName);
            intent.putExtra("sex", sex);
            intent.putExtra("logo", activity.logoUrl);
            // person_id defaults to 0 when the person JSON lacks it.
            intent.putExtra("person_id", JsonUtils.getLong(activity.person, "person_id", 0L));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.loginFromIntent(intent);
        }
        else
        {
            // If the reply carries no error string, a fixed connection-failure message is shown
            // instead.
            CustomToast.showToast(JsonUtils.getString(result.mJson,
                "error", "现在连接不上网络，请稍后再试"), false, false);
        }
    }
}
