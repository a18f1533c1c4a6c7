package solviza.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import solviza.data.Common;

class PostArrestWebViewClient extends WebViewClient {

	PostArrestOrderActivity activity;

	PostArrestWebViewClient(PostArrestOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links on the app's own server stay inside this WebView, with its script bridge; any other
		// site opens in the outside browser.
		String host = Uri.parse(Common.GetSingletonsInstance().getAccount().getHost()).getAuthority();
		if (host.equals(Uri.parse(url).getAuthority()))
			view.loadUrl(url);
		else
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
