/*
 * After the user confirms, sends the B_SELLER_CANCEL action for the order behind the detail
 * activity. The order is found through the owning click listener.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BCancelConfirmListener implements DialogInterface.OnClickListener {

    final BCancelAppealClickListener owner;

    BCancelConfirmListener(final BCancelAppealClickListener parent) {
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
	    AcionCommond.doCommdodityAction(oid, "B_SELLER_CANCEL", null, null);
	}
    }

}
