/*
 * Shows the logged-in user's own QR code in place of the web view on ActiveActivity.
 */
package solviza.activity.msg;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import solviza.data.Common;
import solviza.data.UserAccount;

import util.activity.qr.decoding.GenerateQR;
import util.misc.CustomToast;
import util.misc.JsonUtils;

class ActiveQrClickListener implements View.OnClickListener
{
	final ActiveActivity	activity;
	ActiveQrClickListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 显示二维码
		UserAccount a = Common.GetSingletonsInstance().getAccount();
		
		// The qr_code field, with an empty fallback, doubles as a login check: an empty value only
		// shows a please-log-in toast.
		String code = JsonUtils.getString(
				a.getMe().getData(),
				"qr_code",""
		);
		
		if ( TextUtils.isEmpty(code) )
		{
			CustomToast.showToast(
					"你还没有登录，请先登录"
					, false, false);
		}
		else
		{
			code = "profile://" + code;
			
			Bitmap mat = GenerateQR.create2DCode( code );
			activity.webView.setVisibility( View.GONE );
			activity.qrImage.setVisibility( View.VISIBLE );
			activity.qrHint.setVisibility( View.VISIBLE );
			activity.qrImage.setImageBitmap(mat);
		}
	}	
}
