/*
 * Collects the "url" extra of each received broadcast into a running newline-separated log. It
 * shows the whole log in the detail activity's debug view when that view exists.
 */
package solviza.activity.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UrlLogReceiver extends BroadcastReceiver {
    final CommodityDetailActivity activity;
    /**
     * The log lives as long as this receiver and only grows; it is never trimmed.
     */
    private String urlLog = "";

    UrlLogReceiver(CommodityDetailActivity commodityDetailActivity) {
        activity = commodityDetailActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        this.urlLog += "\n" + paramIntent.getStringExtra("url");
        // The text is appended even when the debug view is null, so a view shown later still gets
        // the full history on the next broadcast.
        if (activity.debugView != null)
            activity.debugView.setText(this.urlLog);
    }
}
