/*
 * Shows a web page, given by the url extra, in a WebView. onCreate calls initWebView, which turns
 * on JavaScript, DOM storage, file access and an 8 MB app cache in the app's cache directory. It
 * also exposes a "solviza" script bridge backed by jsListener, then loads the URL after passing it
 * through ActionManager.signatureWapUrl.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import solviza.activity.BaseActivity;

import util.share.WXUtils;
import util.misc.ActionManager;

public class PostArrestOrderActivity extends BaseActivity
{
	WebView webView;

	public static void launch(Context ctx, String url, String logo)
	{
		Intent intent = new Intent(ctx, PostArrestOrderActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("logo", logo);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	void initWebView()
	{
		WXUtils.registerApp(this);
		setContentView(2130903082);

		webView = (WebView) findViewById(2131099791);

		// jsListener is set by a field initializer, so it already holds its listener when onCreate
		// reaches this line.
		webView.addJavascriptInterface(new DoJSAction(this, jsListener), "solviza");

		webView.getSettings().setJavaScriptEnabled(true);
		
		WebSettings settings = webView.getSettings();
		// A cached copy is used whenever one exists, even if expired; the network is used only
		// when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCacheDir =  getApplicationContext().getCacheDir().getAbsolutePath();
		
		settings.setAppCachePath(appCacheDir); //缓存路径
		webView.setWebChromeClient(new PostArrestChromeClient(this));
		webView.setWebViewClient(new PostArrestWebViewClient(this));

		String url = getIntent().getStringExtra("url");
		String ui = ActionManager.signatureWapUrl(url);
		this.webView.loadUrl(ui);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initWebView();
	}

	DoJSAction.JSListener jsListener = new PostArrestJsListener(this);
}
