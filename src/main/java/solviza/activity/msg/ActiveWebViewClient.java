/*
 * Tracks page loads in the activity's web view, showing the loading dialog when a load starts and
 * cancelling it when it finishes. A URL with the command prefix is decoded into parameters, and
 * type 1 opens a confirm dialog whose two buttons run the JavaScript callbacks those parameters
 * name.
 */
package solviza.activity.msg;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import util.misc.JsonUtils;
import util.misc.utils;

class ActiveWebViewClient extends WebViewClient{
	final ActiveActivity activity;
	ActiveWebViewClient( ActiveActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished (WebView view, String url)
	{
		activity.loadingDialog.cancel();
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted (WebView view, String url, Bitmap favicon)
	{
		activity.loadingDialog.show();

		if ( url.startsWith("http://xxx/?") )
		{
			int jsonIndex = "http://xxx/?".length();
			HashMap<String, String> params = utils.DecodeUrl( url.substring(jsonIndex) );
			// Any type other than 1, including the -1 fallback, is ignored, so the URL goes on
			// loading as usual.
			int type = JsonUtils.getInteger(params, "type", -1);
			if ( type == 1 )
			{
//				title: [string] 对话框标题
//				bt1_str: [string] 左侧按钮显示文字
//				method1: [string] 左侧按钮，点击后回调的JS方法
//				bt2_str: [string] 右侧按钮显示文字
//				method2: [string] 右侧按钮，点击后回调的JS方法
				
				AlertDialog.Builder dialog = new AlertDialog.Builder( activity );
				dialog.setMessage(params.get("title"));
				dialog.setNegativeButton(params.get("bt1_str"), new ActiveNegativeClickListener( this, params ) );
				dialog.setPositiveButton(params.get("bt2_str"), new ActivePositiveClickListener( this, params ) );
				dialog.create();
				dialog.show();
				
				// Stops loading the command URL itself so the web view does not navigate to it.
				activity.webView.stopLoading();  
			}
			
		}
	}
	
	

}
