/*
 * Click handler that opens RectangleImageActivity from the stored activity, passing true as the
 * launch flag.
 */
package solviza.activity;

import android.view.View;

class LaunchRectangleClickListener implements View.OnClickListener {

    LaunchRectangleClickListener(FinishLoginPersonActivity2 finishLoginPersonActivity2) {
        this.activity = finishLoginPersonActivity2;
    }

    @Override
    public void onClick(View v) {
        RectangleImageActivity.launch(activity, true);
    }

    final FinishLoginPersonActivity2 activity;
}
