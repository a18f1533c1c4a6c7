/*
 * Handles the reply to a request for an SMS verification code. The loading dialog is closed in
 * both branches. Code 1 shows a confirmation toast and records the send time on the activity. Any
 * other code, including a missing one that defaults to -100, shows the server's error text or a
 * network fallback.
 */
package solviza.activity;

import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SmsCodeResultListener implements HttpManagerListener
{
	final FinishLoginPersonActivity2 activity;
	final LoadingDialog dialog;
	
	SmsCodeResultListener(FinishLoginPersonActivity2 activity, LoadingDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit){}

	@Override
	public void httpFinished(HttpManager manager, HttpResult response, AsyncTaskTransit transit, int requestId)
	{
		int code = JsonUtils.getInteger(response.mJson, "code", -100);
		if( code == 1 )
		{
			dialog.cancel();
			CustomToast.showToast("已发送短信验证码", true, false);
			// The time, in milliseconds since the epoch, is stored only on success, so a failed
			// request leaves the previous lastSmsTime unchanged.
			activity.lastSmsTime = System.currentTimeMillis();
		}
		else
		{
			dialog.cancel();
			String errorMsg = JsonUtils.getString(response.mJson, "error", "现在连接不上网络，请稍后再试");
			CustomToast.showToast(errorMsg, false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit){}

}
