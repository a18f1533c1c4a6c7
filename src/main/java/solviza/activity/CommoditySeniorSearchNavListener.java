/*
 * Navigation bar handler for CommoditySeinorSearchActivity. The left button sets RESULT_CANCELED
 * and finishes the activity, and the center and right buttons do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CommoditySeniorSearchNavListener
implements NavigationBarClickListener
{
    final CommoditySeinorSearchActivity activity;

    CommoditySeniorSearchNavListener(
        CommoditySeinorSearchActivity activity_)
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
