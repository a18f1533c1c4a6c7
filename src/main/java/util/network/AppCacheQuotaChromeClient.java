/*
 * A WebView chrome client that raises the app-cache quota each time the cache reaches its limit.
 */
package util.network;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class AppCacheQuotaChromeClient extends WebChromeClient
{
	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)
	{
		// The quota is set to twice the requested size, for example 6 MB required gives a 12 MB
		// quota.
		quotaUpdater.updateQuota(2 * requiredStorage);
		super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	}
}
