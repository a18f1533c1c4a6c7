/*
 * Click handler that runs CommoditySearchActivity's search with true, then records a
 * "find_search_1" event through MobclickAgent, using the activity as context.
 */
package solviza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CommoditySearchClickListener implements View.OnClickListener
{
    final CommoditySearchActivity activity;

    CommoditySearchClickListener(
        CommoditySearchActivity activity_)
    {
        activity = activity_;
    }

    public void onClick(View v)
    {
        activity.search(true);
        MobclickAgent.onEvent(activity, "find_search_1");
    }
}
