/*
 * Navigation bar handler for FeedBackActivity: only the left button acts, closing the activity
 * with RESULT_CANCELED, while center and right taps do nothing.
 */
package solviza.activity.person.setting;

import solviza.view.NavigationBar.NavigationBarClickListener;

class FeedBackNavigationListener implements NavigationBarClickListener
{
    final FeedBackActivity activity;

    FeedBackNavigationListener(FeedBackActivity x)
    {
        activity = x;
    }

    @Override
    public void onCenterClick()
    {

    }
    @Override
    public void onLeftButtonClick()
    {
        activity.setResult(FeedBackActivity.RESULT_CANCELED);
        activity.finish();
    }
    @Override
    public void onRightButtonClick()
    {

    }
}
