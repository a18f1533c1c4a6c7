/*
 * Dialog-choice handler that blacklists the person shown on the owning listener's origin screen.
 * It first requires a signed-in account, then shows a loading dialog and posts the blacklist
 * request, handing the dialog to BlacklistResultListener, which closes it.
 */
package solviza.activity.person;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.LoadingDialog;

class BlacklistClickListener implements DialogInterface.OnClickListener{
	OriginBlackReportListener	owner;
	BlacklistClickListener(OriginBlackReportListener parent){
		owner = parent;
	}
	/**
	 * The chosen index is ignored, so every item in the dialog starts the same request.
	 */
	public void onClick(final DialogInterface dial, int index)
    {
     	// A null auth token means no one is signed in; the login prompt is shown instead and no
     	// dialog or request is created.
     	if(Common.GetSingletonsInstance().getAccount().getAuthToken() == null)
     	{
     		//若没有登录，则提示登录/注册
     		MyApplication.ShowLoginAlert(owner.origin);
     		return;
     	}
		final LoadingDialog ld = LoadingDialog.createLoadingDialog(owner.origin);
     	ld.setLoadingText("正在拉黑");
     	StringBuffer sb = new StringBuffer("");
     	sb.append("/person/black.json?&auth_token=");
     	sb.append("&person_id=");
     	sb.append(owner.origin.personId);
     	Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(sb.toString(), null, new BlacklistResultListener(this, ld), null, 0);
    }
}
