/*
 * Navigation bar handler for CommoditySearchResultActivity. A left-button tap sets RESULT_CANCELED
 * and finishes the activity, and center and right taps do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CommoditySearchResultNavListener
implements NavigationBarClickListener
{
    final CommoditySearchResultActivity activity;

    CommoditySearchResultNavListener(
        CommoditySearchResultActivity activity_)
    {
        activity = activity_;
    }

    public void onLeftButtonClick()
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public void onCenterClick() {}
    public void onRightButtonClick() {}
}
