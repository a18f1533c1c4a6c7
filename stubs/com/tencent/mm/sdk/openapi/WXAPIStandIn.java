/*
 * Part of the stand-in for the old WeChat SDK: the IWXAPI that WXAPIFactory makes. WeChat counts
 * as installed and new enough for the timeline. sendReq answers on the main thread by starting
 * <package>.wxapi.WXEntryActivity (new task) with the request's transaction and the error code
 * WXAPIFactory.nextErrCode (ERR_OK unless a test set it); handleIntent reads that answer back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

final class WXAPIStandIn implements IWXAPI {
	static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
	static final String EXTRA_TRANSACTION = "_wxapi_resp_transaction";
	// A WeChat newer than the timeline threshold (0x21020001).
	static final int SUPPORTED_API = 0x21050001;

	final Context context;
	String appId;
	final Handler handler = new Handler(Looper.getMainLooper());

	WXAPIStandIn(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return SUPPORTED_API;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		String packageName = context.getPackageName();
		Intent answer = new Intent();
		answer.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
		answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		answer.putExtra(EXTRA_ERR_CODE, WXAPIFactory.nextErrCode);
		answer.putExtra(EXTRA_TRANSACTION, req.transaction);
		WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_OK;
		WXAPIFactory.lastReq = req;
		handler.post(new WXAPIAnswerRunnable(context, answer));
		// Always true here; the real IWXAPI returns false when a request fails its argument check
		// or cannot reach WeChat.
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE))
			return false;
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
