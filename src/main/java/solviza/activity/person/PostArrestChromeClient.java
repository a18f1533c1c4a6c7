/*
 * Chrome client for the arrest order page that answers a full application cache by granting twice
 * the space needed, for example 4,096 bytes when 2,048 are requested.
 */
package solviza.activity.person;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class PostArrestChromeClient extends WebChromeClient {

	PostArrestOrderActivity activity;

	PostArrestChromeClient(PostArrestOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(spaceNeeded * 2);
		super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
	}
}
