/*
 * Reports the outcome of the catch request from ConfirmCatchSubmitListener with a toast only. A
 * code of 1 gives the success text, with a missing code read as -100; any other reply gives the
 * server error or a fixed failure text. Unlike CaughtCheckResultListener, it leaves the screen's
 * fields and flags untouched.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ConfirmCatchSubmitResultListener implements HttpManagerListener{

	ConfirmCatchSubmitListener	owner;
	
	ConfirmCatchSubmitResultListener(ConfirmCatchSubmitListener parent){
		owner	= parent;
	}
	
	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit trans, int tag)
   	{
		if(JsonUtils.getInteger(res.mJson,"code", -100) == 1){
			CustomToast.showToast("身份验证请求已成功发送", true, false);
		}
		else
		{
			CustomToast.showToast(JsonUtils.getString(res.mJson,"error", "确认失败"), false, false);
		}
   	}

	public void httpUploadProgress(int written, int total, AsyncTaskTransit trans)
	{
	}
	
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit trans)
	{
	}
}
