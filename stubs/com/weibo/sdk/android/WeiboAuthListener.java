/*
 * Stand-in for the Sina Weibo SDK 2.x's com.weibo.sdk.android.WeiboAuthListener.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
