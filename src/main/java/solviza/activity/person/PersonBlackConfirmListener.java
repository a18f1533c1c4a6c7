/*
 * Handles the positive button of the block confirmation on PersonActivity. Without an auth token
 * it shows the login alert. Otherwise it sets the loading text and posts the block request for the
 * activity's personId, and PersonBlackResultListener handles the reply.
 */
package solviza.activity.person;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

class PersonBlackConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Kept so the result listener can reach the PersonActivity through outer.activity.
     */
    final PersonBlackReportListener outer;

    PersonBlackConfirmListener(PersonBlackReportListener a) {
        outer = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
            MyApplication.ShowLoginAlert(outer.activity);
        } else {
            LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(outer.activity);
            loadingDialog.setLoadingText("正在拉黑");
            String buf = "/person/black.json?" +
                    "&auth_token=" +
                    "&person_id=" + outer.activity.personId;
            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(buf,
                    null, new PersonBlackResultListener(this, loadingDialog), null, 0);
        }
    }
}
