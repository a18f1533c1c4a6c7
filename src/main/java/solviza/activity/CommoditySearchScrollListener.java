/*
 * Watches scrolling on CommoditySearchActivity's list and calls AppUtil.hideInputMethod for that
 * activity when the user starts dragging.
 */
package solviza.activity;

import android.widget.AbsListView;

import solviza.app.AppUtil;

class CommoditySearchScrollListener
implements AbsListView.OnScrollListener
{
    final CommoditySearchActivity activity;

    CommoditySearchScrollListener(
        CommoditySearchActivity activity_)
    {
        activity = activity_;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // 什么都不做
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Only the touch-scroll state triggers the call, so fling and idle transitions leave the
        // input method alone.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            AppUtil.hideInputMethod(activity);
        }
    }
}
