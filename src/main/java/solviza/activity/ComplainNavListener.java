/*
 * Closes ComplainActivity when the navigation bar's left button is tapped, without setting a
 * result code. Center and right taps do nothing.
 */
package solviza.activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ComplainNavListener
implements NavigationBarClickListener
{
    final ComplainActivity activity;

    ComplainNavListener(
        ComplainActivity activity_)
    {
        activity = activity_;
    }

    public void onLeftButtonClick()
    {
        activity.finish();
    }

    public void onCenterClick() { }
    public void onRightButtonClick() { }
}
