/*
 * Handles a pick in the bid-days list dialog, where the chosen index which stands for which + 1
 * days, stored under bid_days with bid_days_modified set to 1 and shown on bidDaysButton.
 */
package solviza.activity.post;

import android.app.AlertDialog;
import android.content.DialogInterface;

class BidDaysClickListener implements android.content.DialogInterface.OnClickListener {

	final PostSettingActivity activity;

	BidDaysClickListener(PostSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// In modify mode the change first goes through a confirmation dialog, and
		// BidDaysConfirmListener applies the same updates only if the user confirms.
		if (activity.modifyMode == true) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
					activity);
			alertBuilder.setTitle("麦圈换物");
			alertBuilder
					.setMessage("你只能修改一次竞拍时间，确定将宝贝的竞拍时间修改为再过"
							+ (which + 1) + "天结束吗？");
			alertBuilder.setPositiveButton("确定",
					new BidDaysConfirmListener(this, which));
			alertBuilder.setNegativeButton("取消", null)
					.show();
		} else {
			// Example: which = 2 stores 3 days and shows BID_DAYS_CAN_CHOOSE[2].
			activity.settings.put("bid_days", which + 1);
			activity.settings.put("bid_days_modified",
					1);// 标识为已改变
			activity.bidDaysButton
					.setText(PostSettingActivity.BID_DAYS_CAN_CHOOSE[which]);
		}
	}
}
