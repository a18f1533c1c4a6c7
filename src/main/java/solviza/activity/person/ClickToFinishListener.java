/*
 * Counts taps on the medal popup in the activity's shared counter and closes the popup once two
 * taps have been counted.
 */
package solviza.activity.person;

import android.view.View;

class ClickToFinishListener implements View.OnClickListener {
    final MedalActivityNew activity;

    ClickToFinishListener(MedalActivityNew activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.clickCount++;
        if (activity.clickCount >= 2) {
            activity.finish();
        }
    }
}
