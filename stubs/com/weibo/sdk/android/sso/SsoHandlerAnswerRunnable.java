/*
 * Part of the stand-in for the Sina Weibo SDK 2.x's SsoHandler: hands the sign-in to the app's
 * listener on the main thread.
 */
package com.weibo.sdk.android.sso;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboAuthListener;

final class SsoHandlerAnswerRunnable implements Runnable {
	final WeiboAuthListener listener;
	final Bundle values;

	SsoHandlerAnswerRunnable(WeiboAuthListener listener, Bundle values) {
		this.listener = listener;
		this.values = values;
	}

	@Override
	public void run() {
		listener.onComplete(values);
	}
}
