/*
 * Receives WeChat share results: the launching intent and any later one are passed to the SDK,
 * which calls onResp, where the outcome goes to WXUtils, a toast is shown and the activity closes.
 */
package me.solviza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import util.share.WXUtils;
import util.misc.CustomToast;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler

{
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        WXUtils.registerApp(this);
		
        WXUtils.getWXApi().handleIntent(getIntent(), this);		
	}
	
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this callback intent rather than
		// the launching one.
		setIntent(intent);
		
		WXUtils.getWXApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}


	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success; a cancel and every other code report false.
		WXUtils.shareFinish(resp.errCode==BaseResp.ErrCode.ERR_OK);

		if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			CustomToast.showToast("分享成功", true, false);
		else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
			CustomToast.showToast("取消分享", false, false);
		else 
			CustomToast.showToast("分享失败", false, false);
		finish();
		
	}
}
