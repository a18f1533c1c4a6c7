/*
 * Handles the outcome of the Weibo authorization dialog. On completion with a non-empty uid it
 * submits access_token, uid, expires_in and site_id 3 to the controller. On a dialog error or an
 * SDK exception it shows the message in a toast, and cancel does nothing.
 */
package util.misc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.Dictionary;
import java.util.Hashtable;

class WeiboLoginListener implements WeiboAuthListener
{
	final SnsLoginController controller;
	
	WeiboLoginListener(SnsLoginController arg1)
	{
		this.controller = arg1;
	}
	
	public void onCancel()
	{
	}

	public void onComplete(Bundle values)
	{
		String uid = values.getString("uid");
		// An empty or missing uid is only logged: nothing is submitted and no toast is shown.
		if (TextUtils.isEmpty(uid))
		{
			Log.e("sina.callback", "uid is null");
		}
		else
		{
			String uri = "/auth/login?" + "&auth_token=";
			
			Dictionary<String, Object> params = new Hashtable<String, Object>();
			params.put("access_token", values.getString("access_token"));
			params.put("uid", values.getString("uid"));
			params.put("expires_in", values.getString("expires_in"));
			params.put("site_id", String.valueOf(3));
			
			controller.submit(params);
		}
	}

	public void onError(WeiboDialogError e)
	{
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(controller.activity, "Auth error : " + e.getMessage(), 1).show();
	}

	public void onWeiboException(WeiboException e)
	{
		Toast.makeText(controller.activity, "Auth exception : " + e.getMessage(), 1).show();
	}
}
