/*
 * Navigation bar handler for CommoditySearchActivity. The left button finishes the activity with
 * RESULT_CANCELED, and the center and right buttons are ignored.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CommoditySearchNavListener
implements NavigationBarClickListener
{
    final CommoditySearchActivity activity;

    CommoditySearchNavListener(
        CommoditySearchActivity activity_)
    {
        activity = activity_;
    }

    public void onLeftButtonClick()
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public void onCenterClick() { }
    public void onRightButtonClick() { }
}
