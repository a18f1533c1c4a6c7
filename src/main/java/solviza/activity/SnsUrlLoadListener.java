/*
 * Request callback that, once an earlier call returns HTTP 200, loads the social-site page for the
 * given site id in the activity's web view. The URL is built from the account's login base and
 * signed with its app key and auth token.
 */
package solviza.activity;

import solviza.data.UserAccount;

import util.misc.AsyncTaskTransit;
import util.network.APIManager;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsUrlLoadListener implements HttpManagerListener {
	final LoginWapActivity activity;
	final UserAccount account;
	final int siteId;
	SnsUrlLoadListener(LoginWapActivity a,UserAccount acc,int sid){
		activity=a;
		account=acc;
		siteId=sid;
	}
	@Override
	public void httpDownloadProgress(int downloaded, int total,
			AsyncTaskTransit task) {
		
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit task, int responseCode) {
		// Any other status leaves the web view untouched.
		if (responseCode != 200) {
			return;
		}
		// For site id 2 the path ends in goto_sns.json?&site_id=2.
		String snsUrl = account.getLoginUrl()
				+ "/person/goto_sns.json?&site_id="
				+ String.valueOf(siteId);
		// Signing happens after the site id is appended, so the id is part of the string passed to
		// signature.
		String snsUrl1 = APIManager.signature(snsUrl, account
				.getAPP_KEY(), account.getAuthToken());

		activity.webView.loadUrl(snsUrl1);
	}

	@Override
	public void httpUploadProgress(int uploaded, int total,
			AsyncTaskTransit task) {
	}

}
