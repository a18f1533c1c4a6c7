/*
 * After the user confirms, sends the A_SELLER_CANCEL action for the order shown in the detail
 * activity. The order is found through the owning click listener.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class ACancelConfirmListener implements DialogInterface.OnClickListener {

    final ACancelAppealClickListener owner;

    ACancelConfirmListener(final ACancelAppealClickListener parent) {
	owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	long oid = JsonUtils.getLong(owner.activity.commodity.getData(),
		"order_id", 0);
	// The action is only sent while isCommodityActionDoing reports false for this id; a missing
	// order_id is read as 0.
	if (!AcionCommond.isCommodityActionDoing(oid)) {
	    AcionCommond.doCommdodityAction(oid, "A_SELLER_CANCEL", null, null);
	}
    }

}
