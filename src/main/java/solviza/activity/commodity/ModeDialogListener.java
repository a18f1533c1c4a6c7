/*
 * Dialog choice handler: index 0 relaunches the commodity, and every other index deletes it
 * through the activity.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ModeDialogListener implements OnClickListener {

	final CommodityDetailActivity activity;
	ModeDialogListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.relaunchCommodity();
		} else {
			activity.deleteCommodity();
		}
	}

}
