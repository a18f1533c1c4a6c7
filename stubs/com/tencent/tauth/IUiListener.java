/*
 * Stand-in for the QQ Connect SDK's com.tencent.tauth.IUiListener (the old form with
 * onComplete(JSONObject)).
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
