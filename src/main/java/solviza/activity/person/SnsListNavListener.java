/*
 * Navigation bar handler for SnsListActivity: the left button reports a cancel result to the
 * caller and closes the screen, and right and center taps do nothing.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SnsListNavListener implements NavigationBarClickListener {
    final SnsListActivity activity;

    SnsListNavListener(SnsListActivity a) {
        activity = a;
    }

    @Override
    public void onLeftButtonClick() {
        // The result is set before finish so that it is the one delivered to the calling activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {

    }

    @Override
    public void onCenterClick() {

    }
}
