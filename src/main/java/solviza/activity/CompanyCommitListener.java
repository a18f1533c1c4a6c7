/*
 * Takes the name typed into the add-company dialog and makes it the activity's organization. It
 * then appends an entry holding that name to the company adapter, marks position 1 as selected and
 * redraws the list.
 */
package solviza.activity;

import solviza.dialog.CompanyAddDialog;

import util.misc.JsonUtils;

class CompanyCommitListener implements CompanyAddDialog.OnCommitListener {

    CompanyCommitListener(CompanyListItemClickListener companylistitemclicklistener) {
        this.parentListener = companylistitemclicklistener;
    }

    @Override
    public void onCommit(String s) {
        parentListener.activity.organization = s;
        parentListener.activity.companyIconAdapter.mSelectPosition = 1;
        Object obj = JsonUtils.New(false);
        JsonUtils.setString(obj, "name", s);
        parentListener.activity.companyIconAdapter.addItem(obj);
        parentListener.activity.companyIconAdapter.notifyDataSetChanged();
    }

    final CompanyListItemClickListener parentListener;
}
