/*
 * WebViewClient tied to a LatestFragment whose page-finished callback defers entirely to the
 * default WebViewClient behaviour.
 */
package solviza.activity.disc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LatestWebViewClient extends WebViewClient {
	final LatestFragment fragment;

	LatestWebViewClient(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
