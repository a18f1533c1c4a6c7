/*
 * Handles navigation bar clicks for CategorySelectorActivity. The left button closes the activity
 * with a cancelled result, and center and right clicks do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CategorySelectorNavListener
implements NavigationBarClickListener
{
    final CategorySelectorActivity activity;

    CategorySelectorNavListener(
        CategorySelectorActivity activity_)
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
