/*
 * Stand-in for the Sina Weibo SDK 2.x's com.weibo.sdk.android.WeiboException.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
