/*
 * Handles the app server's reply to an SNS login that the controller submitted. On code 1 it
 * switches the in-memory account, starting from the anonymous account, to the returned person_id
 * and auth_token. It then requests that person's registration info, which PersonDetailListener
 * hands back to the controller. Any other code shows the server's error text, or a fixed fallback,
 * and removes the loading view and dialog.
 */
package util.misc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import solviza.data.Common;
import solviza.data.UserAccount;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class LoginResultListener implements HttpManagerListener
{
	final SnsLoginController controller;
	
	LoginResultListener(SnsLoginController arg1)
	{
		this.controller = arg1;
	}
	
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
	
	public void httpFinished(HttpManager arg0, HttpResult arg1, AsyncTaskTransit arg2, int arg3)
	{
		System.out.println("@@@ login result " + (arg1 != null && arg1.mJson != null));
		
		// A reply without a code reads as -100 and takes the failure branch.
		int code = JsonUtils.getInteger(arg1.mJson, "code", -100);
		if(code == 1)
		{
			UserAccount account = Common.GetSingletonsInstance().getMemoryAccount();
			
			Object senden = JsonUtils.getObject(arg1.mJson, "result");
			long senderID = JsonUtils.getLong(senden, "person_id", 0);
			String senderToken = JsonUtils.getString(senden, "auth_token", "");
			
			account.loginAs(Common.GetSingletonsInstance().GetAnonymousAccount(), senderID, senderToken);
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/person/reg_info.json?" + "&auth_token=person_id=" + senderID, new PersonDetailListener(this, senderID), null, 0);
		}
		else
		{
			String errorString = JsonUtils.getString(arg1.mJson, "error", "登录失败，请稍后重试");
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(controller.activity, errorString, 0).show();
			
			// The loading overlay is found by its tag on the decor view and removed only if it is
			// present.
			View view = controller.activity.getWindow().getDecorView().findViewWithTag("loading");
			if(view != null)
			{
				((ViewGroup)controller.activity.getWindow().getDecorView()).removeView(view);
			}
			
			if(controller.loadingDialog != null)
			{
				controller.loadingDialog.cancel();
			}
		}
	}
	
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
}
