/*
 * Navigation bar handler for DealActivity. A left-button tap sets RESULT_CANCELED and finishes,
 * and center and right taps do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class DealNavListener
implements NavigationBarClickListener
{
    final DealActivity activity;

    DealNavListener(
        DealActivity activity_)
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
