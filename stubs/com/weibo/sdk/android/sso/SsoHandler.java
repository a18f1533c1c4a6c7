/*
 * Stand-in for the Sina Weibo SDK 2.x's com.weibo.sdk.android.sso.SsoHandler, a sign-in service.
 * authorize signs in one fixed test account and calls the listener's onComplete on the main thread
 * with a Bundle of "uid" = "weibo_uid_1", "access_token" = "weibo_token_<app key>" and
 * "expires_in" = "7776000". No Weibo screen is opened, so authorizeCallBack has nothing to hand on.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
	static final String UID = "weibo_uid_1";
	static final String EXPIRES_IN = "7776000";

	final Activity activity;
	final Weibo weibo;
	final Handler handler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener, String packageName) {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", "weibo_token_" + weibo.appKey);
		values.putString("expires_in", EXPIRES_IN);
		handler.post(new SsoHandlerAnswerRunnable(listener, values));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
