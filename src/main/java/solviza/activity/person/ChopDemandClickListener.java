/*
 * Opens a DemandDialog for the currently clicked item, but only when ShowLoginAlert returns true
 * and the view is tagged as having a selection.
 */
package solviza.activity.person;

import android.view.View;

import solviza.MyApplication;
import solviza.dialog.DemandDialog;

import util.misc.CustomToast;
import util.misc.JsonUtils;

class ChopDemandClickListener implements View.OnClickListener {
    final PersonActivityChop chop;

    ChopDemandClickListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void onClick(View view) {
        if (MyApplication.ShowLoginAlert(chop)) {
            // The tag works as a selected flag; a null or false tag shows the "no item selected"
            // toast instead.
            if (view.getTag() != null && (boolean) view.getTag()) {
                new DemandDialog(view.getContext())
                        .setJsonParams(chop.clickedItem)
                        .setShareSite(JsonUtils.getInteger(chop.personData.getData(), "sns_for_share", 2))
                        .setID(chop.personId)
                        .show();
            } else {
                CustomToast.showToast("未选择物品", false, false);
            }
        }
    }
}
