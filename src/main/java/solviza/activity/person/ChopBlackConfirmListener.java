/*
 * Handles the positive button of the block confirmation on PersonActivityChop. With no auth token
 * it shows the login alert. Otherwise it sets the loading text and posts the block request for the
 * profile's personId, and ChopBlackResultListener gets the reply together with the loading dialog.
 */
package solviza.activity.person;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

class ChopBlackConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The block-or-report listener that created this one; the activity is reached through its chop
     * field, both here and in the result listener.
     */
    final ChopBlackReportListener outer;

    ChopBlackConfirmListener(ChopBlackReportListener a) {
        outer = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
            MyApplication.ShowLoginAlert(outer.chop);
        } else {
            LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(outer.chop);
            loadingDialog.setLoadingText("正在拉黑");
            String buf = "/person/black.json?" +
                    "&auth_token=" +
                    "&person_id=" + outer.chop.personId;
            Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(buf,
                    null, new ChopBlackResultListener(this, loadingDialog), null, 0);
        }
    }
}
