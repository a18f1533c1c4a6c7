/*
 * Handles the positive button of the block confirmation dialog. It first checks for a signed-in
 * account, then posts the block request for the viewed person, and BlacklistHttpListener handles
 * the reply.
 */
package solviza.activity.person;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

class BlacklistConfirmListener implements DialogInterface.OnClickListener {

	final ReliablePersonMoreDialogListener moreDialog;

	BlacklistConfirmListener(ReliablePersonMoreDialogListener events) {
		this.moreDialog = events;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null auth token means no account is signed in, so the login alert is shown and no
		// request is sent.
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			MyApplication.ShowLoginAlert(moreDialog.activity);
		} else {
			LoadingDialog loadingDialog = LoadingDialog.createLoadingDialog(moreDialog.activity);
			loadingDialog.setLoadingText("正在拉黑");
			String url = "/person/black.json?&auth_token=&person_id=" + moreDialog.activity.personId;
			Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, null, new BlacklistHttpListener(this, loadingDialog), null, 0);
		}
	}
}
