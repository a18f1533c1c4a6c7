package solviza.activity.person;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PostArrestWebViewClient extends WebViewClient {

	PostArrestOrderActivity activity;

	PostArrestWebViewClient(PostArrestOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading keeps every link inside this WebView instead of an outside
		// browser.
		view.loadUrl(url);
		return true;
	}
}
