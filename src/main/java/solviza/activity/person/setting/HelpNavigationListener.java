/*
 * Navigation bar handler for HelpActivity: the left button finishes the activity with
 * RESULT_CANCELED, while center and right taps are ignored.
 */
package solviza.activity.person.setting;

import solviza.view.NavigationBar.NavigationBarClickListener;

class HelpNavigationListener implements NavigationBarClickListener
{

    final HelpActivity activity;
    HelpNavigationListener(HelpActivity a)
    {
        activity = a;
    }

    @Override
    public void onCenterClick()
    {

    }
    @Override
    public void onLeftButtonClick()
    {
        activity.setResult(HelpActivity.RESULT_CANCELED);
        activity.finish();
    }
    @Override
    public void onRightButtonClick()
    {

    }
}
