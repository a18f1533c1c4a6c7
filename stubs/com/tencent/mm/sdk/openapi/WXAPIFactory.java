/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The IWXAPI it makes
 * answers each sendReq the way WeChat does: it starts the app's
 * <package>.wxapi.WXEntryActivity carrying the answer, which handleIntent hands to onResp.
 * nextErrCode is for tests only: the error code of the next answer (then back to ERR_OK); lastReq is
 * the last request WeChat was sent (its scene: a chat or Moments).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static int nextErrCode = BaseResp.ErrCode.ERR_OK;
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPIStandIn(context, appId);
	}
}
