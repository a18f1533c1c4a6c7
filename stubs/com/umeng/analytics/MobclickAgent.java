/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: no-ops with the called
 * signatures (nothing is reported anywhere).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEventBegin(Context context, String eventId) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}

	public static void onError(Context context, String error) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
