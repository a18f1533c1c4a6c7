/*
 * Dialog choice handler: index 0 opens the commodity for editing, and every other index deletes it
 * through the activity.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class OptionsDialogListener implements OnClickListener {

	final CommodityDetailActivity activity;
	OptionsDialogListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.editCommodity();
		} else {
			activity.deleteCommodity();
		}
	}
}
