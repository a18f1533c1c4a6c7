/*
 * Watches the link page's web view for a redirect to a fixed callback address. When that redirect
 * carries code 1, it binds the site whose ID is in the activity's intent and returns a success
 * result. The activity is closed on every callback.
 */
package solviza.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import solviza.data.Common;
import solviza.data.OtherSnsList;

import util.misc.utils;

class LinkSnsWebViewClient extends WebViewClient {
    final LinkSnsActivity activity;
    



    LinkSnsWebViewClient(LinkSnsActivity linkSnsActivity) {
        activity = linkSnsActivity;
    }



    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only callback URLs are handled here; all other pages load normally.
        if (url.startsWith("http://xxx/?")) {
            String query = url.substring(12);
            HashMap<String, String> params_h = utils.DecodeUrl(query);
            // A missing code, or any value other than 1, skips the binding, but the activity still
            // finishes without setting a result here.
            if (params_h.get("code") != null
                    && utils.parseInteger(params_h.get("code")) == 1) {
                OtherSnsList list = (OtherSnsList) Common
                        .GetSingletonsInstance().mDataFactory.CreateData(
                                OtherSnsList.class, null);
                // A missing sns_id falls back to 0, and the list object is released right after
                // the bind call.
                list.bindSite(activity.getIntent().getLongExtra("sns_id", 0L));
                list.release();
                Intent intent = new Intent();
                intent.putExtra("is_succ", true);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
            view.stopLoading();
        }
    }



    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Any SSL error cancels the load instead of letting it proceed.
        handler.cancel();
    }
}
