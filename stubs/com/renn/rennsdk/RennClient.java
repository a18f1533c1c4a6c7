/*
 * Stand-in for the Renren SDK's com.renn.rennsdk.RennClient, a sign-in service. login signs in one
 * fixed test account: on the main thread it takes uid 1, access token "renn_token_1" expiring in
 * 7776000 s, then calls the listener's onLoginSuccess. No Renren screen is opened.
 */
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RennClient {
	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	static final long UID = 1L;
	static final String TOKEN = "renn_token_1";
	static final long EXPIRES_IN = 7776000L;

	static RennClient instance;

	final Handler handler = new Handler(Looper.getMainLooper());
	LoginListener loginListener;
	AccessToken accessToken;
	Long uid;

	RennClient() {
	}

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null)
			instance = new RennClient();
		return instance;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void login(Activity activity) {
		handler.post(new RennClientLoginRunnable(this, loginListener));
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Long getUid() {
		return uid;
	}
}
