/*
 * Part of the stand-in for the QQ Connect SDK's Tencent: hands an answer to the app's listener on
 * the main thread.
 */
package com.tencent.tauth;

import org.json.JSONObject;

final class TencentAnswerRunnable implements Runnable {
	final IUiListener listener;
	final JSONObject response;

	TencentAnswerRunnable(IUiListener listener, JSONObject response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run() {
		listener.onComplete(response);
	}
}
