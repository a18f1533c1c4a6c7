/*
 * Opens the full-size image viewer over the person's "logo_list" JSON, passing the fixed arguments
 * 0 and 2 along with it.
 */
package solviza.activity.person;

import android.view.View;

import solviza.activity.ViewLargeImageActivity;

import util.misc.JsonUtils;

class ChopLogoClickListener implements View.OnClickListener {
    final PersonActivityChop chop;

    ChopLogoClickListener(PersonActivityChop personActivityChop) {
        chop = personActivityChop;
    }

    @Override
    public void onClick(View view) {
        ViewLargeImageActivity.launch(chop, JsonUtils.getObject(chop.personData.getData(), "logo_list"), 0, 2);
    }
}
