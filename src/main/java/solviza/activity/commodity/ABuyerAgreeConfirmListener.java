/*
 * After the user confirms, sends the A_BUYER_AGREE action for the order behind the detail
 * activity. It reaches that activity through its owning click listener.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;

class ABuyerAgreeConfirmListener implements DialogInterface.OnClickListener {
    final ABuyerAgreeClickListener owner;

    ABuyerAgreeConfirmListener(final ABuyerAgreeClickListener parent) {
	owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	long oid = JsonUtils.getLong(owner.activity.commodity.getData(),
		"order_id", 0);
	// The action is only sent while isCommodityActionDoing reports false for this id; a commodity
	// without order_id yields id 0.
	if (!AcionCommond.isCommodityActionDoing(oid)) {
	    AcionCommond.doCommdodityAction(oid, "A_BUYER_AGREE", null, null);
	}
    }

}
