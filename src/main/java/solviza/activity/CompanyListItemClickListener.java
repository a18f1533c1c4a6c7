/*
 * Handles taps on the company list. Position 0 opens the add-company dialog, and a
 * CompanyCommitListener built with this listener handles its commit. Any other position becomes
 * the selected entry, and its name becomes the organization.
 */
package solviza.activity;

import android.view.View;
import android.widget.AdapterView;

import solviza.dialog.CompanyAddDialog;

import util.misc.JsonUtils;

class CompanyListItemClickListener implements AdapterView.OnItemClickListener {

    CompanyListItemClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2) {
        this.activity = finishloginpersonactivity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Object obj;
        if (i == 0) {
            // the first entry opens the dialog for adding a new company
            CompanyAddDialog.createDialog(activity, new CompanyCommitListener(this));
            return;
        } else {
            activity.companyIconAdapter.mSelectPosition = i;
            obj = activity.companyIconAdapter.getItem(i);
            // A missing name yields an empty organization string.
            activity.organization = JsonUtils.getString(obj, "name", "");
            activity.companyIconAdapter.notifyDataSetChanged();
            return;
        }
    }

    final FinishLoginPersonActivity2 activity;
}
