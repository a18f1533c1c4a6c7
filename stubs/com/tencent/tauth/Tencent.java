/*
 * Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent, a sign-in service. login signs in
 * one fixed test account and calls the listener's onComplete on the main thread with
 * {"openid":"qq_openid_1","access_token":"qq_token_<app id>","expires_in":"7776000"};
 * shareToQQ answers onComplete with an empty object. No QQ screen is opened, so onActivityResult
 * has nothing to hand on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	static final String OPEN_ID = "qq_openid_1";
	static final String EXPIRES_IN = "7776000";

	final String appId;
	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());

	Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("openid", OPEN_ID);
			response.put("access_token", "qq_token_" + appId);
			response.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		handler.post(new TencentAnswerRunnable(listener, response));
		return 0;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		handler.post(new TencentAnswerRunnable(listener, new JSONObject()));
	}
}
