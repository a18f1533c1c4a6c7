/*
 * Forwards a view click to PersonActivityChop.sendBegRequest, passing the clicked view along.
 */
package solviza.activity.person;

import android.view.View;

class ChopViewClickListener implements View.OnClickListener {
    final PersonActivityChop chop;

    ChopViewClickListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void onClick(View view) {
        chop.sendBegRequest(view);
    }
}
