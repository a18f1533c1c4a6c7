/*
 * Raises the help WebView's application cache quota whenever it fills.
 */
package solviza.activity.person.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class HelpWebChromeClient extends WebChromeClient
{
    final HelpActivity activity;

    HelpWebChromeClient(HelpActivity a)
    {
        activity = a;
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater)
    {
        // Grants twice the space requested, e.g. a spaceNeeded of 1048576 bytes sets the quota to
        // 2097152, leaving headroom before the next overflow.
        quotaUpdater.updateQuota(spaceNeeded * 2);
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
    }
}
