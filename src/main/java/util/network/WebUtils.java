/*
 * Sets up a WebView to read from cache first and fall back to the network. It enables JavaScript,
 * DOM storage and file access, and turns on the app cache.
 */
package util.network;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils
{
	/**
	 * Equals 8,388,608 bytes. This is only the starting limit, because AppCacheQuotaChromeClient
	 * doubles the quota when it is reached.
	 */
	public static final int WEB_CACHE_MAX_SIZE = 1024 * 1024 * 8; // 8M

	public static void setCacheSettings(WebView mWebView)
	{
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(WEB_CACHE_MAX_SIZE);
		String appCachePath = mWebView.getContext().getCacheDir().getAbsolutePath();
		// The app cache is stored in the app's cache directory, which the system may clear.
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Without this client, the quota would not be raised when the cache fills.
		mWebView.setWebChromeClient(new AppCacheQuotaChromeClient());
	}
}
