/*
 * Navigation bar handler for CreatePOIActivity. The left button finishes the activity with
 * RESULT_CANCELED, and the other two buttons are ignored.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CreatePOINavListener
implements NavigationBarClickListener
{
    final CreatePOIActivity activity;

    CreatePOINavListener(
        CreatePOIActivity activity_)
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
