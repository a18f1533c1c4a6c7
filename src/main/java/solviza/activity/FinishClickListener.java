/*
 * Click handler that only closes the activity it was created with.
 */
package solviza.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    FinishClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2) {
        this.activity = finishloginpersonactivity2;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    final FinishLoginPersonActivity2 activity;
}
