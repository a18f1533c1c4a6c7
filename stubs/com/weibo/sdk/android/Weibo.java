/*
 * Stand-in for the Sina Weibo SDK 2.x's com.weibo.sdk.android.Weibo: keeps the app key, redirect
 * URL and scope of the one instance.
 */
package com.weibo.sdk.android;

public class Weibo {
	static Weibo instance;

	public final String appKey;
	final String redirectUrl;
	final String scope;

	Weibo(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null)
			instance = new Weibo(appKey, redirectUrl, scope);
		return instance;
	}
}
