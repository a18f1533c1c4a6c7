/*
 * Watches the login web view for a page that starts with the success address. On that page, if the
 * in-memory account has no auth token yet, it reads code, person_id and auth_token from the query,
 * logs the account in and requests the person's registration info. Either way the page load is
 * then stopped. Any SSL error cancels the load.
 */
package solviza.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import solviza.data.Common;
import solviza.data.UserAccount;

import util.misc.CustomToast;
import util.misc.utils;

class LoginWapWebViewClient extends WebViewClient {
	
	final LoginWapActivity activity;
	
	LoginWapWebViewClient(LoginWapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (url.startsWith("http://xxx/?")) {
	    	//登录成功
			UserAccount myAccount = Common.GetSingletonsInstance().getMemoryAccount();
	    	if (myAccount.getAuthToken() == null) {
	    		HashMap<String, String> params = utils.DecodeUrl(url.substring(12));
		    	// Only a code that parses to 1 counts as success; a missing or different code
		    	// shows the failure toast and leaves the account as it was.
		    	if (params.get("code") != null && utils.parseInteger(params.get("code")) == 1) {
		    		long personId = utils.String2Long(params.get("person_id"));
					String authToken = params.get("auth_token");
		    		myAccount.loginAs(Common.GetSingletonsInstance().GetAnonymousAccount(), personId, authToken);
		    		
					Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/person/reg_info.json?&auth_token=person_id=" + personId, new LoginPersonDetailListener(this, personId), null, 0);
		    	} else {
		    		CustomToast.showToast("登录失败，请稍后重试", false, false);
		    	}	    		
	    	}
	    	activity.webView.stopLoading();
			return;
	     }
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		 handler.cancel();
	}

}
