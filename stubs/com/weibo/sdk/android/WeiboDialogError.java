/*
 * Stand-in for the Sina Weibo SDK 2.x's com.weibo.sdk.android.WeiboDialogError.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
