/*
 * Cancels the shared HTTP request with id 0 and opens the place picker for a result, which returns
 * to the stored activity under request code 107.
 */
package solviza.activity;

import android.view.View;

import solviza.data.Common;

class PoiSelectorClickListener implements View.OnClickListener {

    PoiSelectorClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2) {
        this.activity = finishloginpersonactivity2;
    }

    @Override
    public void onClick(View view) {
        Common.GetSingletonsInstance().mHttp.cancelSpecify(0);
        PoiSelectorActivity.launchForResultWithoutType(activity);
    }

    final FinishLoginPersonActivity2 activity;
}
