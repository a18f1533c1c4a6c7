/*
 * Part of the stand-in for the old WeChat SDK: WeChat's answer arriving, i.e. the start of the
 * app's WXEntryActivity with the answer in its Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

final class WXAPIAnswerRunnable implements Runnable {
	final Context context;
	final Intent answer;

	WXAPIAnswerRunnable(Context context, Intent answer) {
		this.context = context;
		this.answer = answer;
	}

	@Override
	public void run() {
		context.startActivity(answer);
	}
}
