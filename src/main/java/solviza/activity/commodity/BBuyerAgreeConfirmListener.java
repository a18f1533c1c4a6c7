/*
 * After the user confirms, sends the B_BUYER_AGREE action for the order shown in the detail
 * activity. The order is reached through the owning click listener.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class BBuyerAgreeConfirmListener implements DialogInterface.OnClickListener {
    final BBuyerAgreeClickListener owner;

    BBuyerAgreeConfirmListener(final BBuyerAgreeClickListener parent) {
	owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	long oid = JsonUtils.getLong(owner.activity.commodity.getData(), "order_id", 0);
	// Only sent while isCommodityActionDoing reports false for this order id; a missing order_id
	// gives 0.
	if (!AcionCommond.isCommodityActionDoing(oid)) {
	    AcionCommond.doCommdodityAction(oid, "B_BUYER_AGREE", null, null);
	}
    }
}
