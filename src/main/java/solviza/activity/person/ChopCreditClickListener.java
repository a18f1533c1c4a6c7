/*
 * Opens the credit introduction screen for the shown person, passing the "credit" value from the
 * person JSON, or 0 when it is absent.
 */
package solviza.activity.person;

import android.view.View;

import util.misc.JsonUtils;

class ChopCreditClickListener implements View.OnClickListener {
    final PersonActivityChop chop;

    ChopCreditClickListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void onClick(View view) {
        CreditIntroduceActivity.launch(chop, chop.personId, JsonUtils.getInteger(chop.personData.getData(),
                "credit", 0));
    }
}
