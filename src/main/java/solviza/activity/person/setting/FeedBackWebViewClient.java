/*
 * WebView client for the feedback page that halts loading on any certificate error and lets the
 * WebView follow links itself.
 */
package solviza.activity.person.setting;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeedBackWebViewClient extends WebViewClient
{
    final FeedBackActivity activity;

    FeedBackWebViewClient(FeedBackActivity a)
    {
        activity = a;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // refuse pages whose certificate cannot be verified
        handler.cancel();
    }

    /**
     * Returning false means the WebView loads the URL itself instead of handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
