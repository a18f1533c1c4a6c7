/*
 * Positive-button handler of the bid-days confirmation dialog; it applies the index captured at
 * construction, writing index + 1 days and the modified flag into the settings and updating the
 * button text.
 */
package solviza.activity.post;

import android.content.DialogInterface;

class BidDaysConfirmListener implements android.content.DialogInterface.OnClickListener {
	final BidDaysClickListener parent;
	final int index;

	BidDaysConfirmListener(BidDaysClickListener parent, int index) {
		super();
		this.parent = parent;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		parent.activity.settings.put("bid_days", index + 1);
		parent.activity.settings.put("bid_days_modified", 1);// 标识为已改变
		parent.activity.bidDaysButton
				.setText(PostSettingActivity.BID_DAYS_CAN_CHOOSE[index]);
	}
}
