/*
 * On a long press, shows a one-entry copy menu with a cancel button; choosing the entry copies
 * this item's specification.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;

class CopySpecificationLongClickListener implements View.OnLongClickListener {
	
	final CommodityDetailActivity activity;
	final Object item;
	CopySpecificationLongClickListener(CommodityDetailActivity activity, Object item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		String[] items = new String[]{"复制"};
		dialog.setItems(items, new CopySpecificationItemListener(this));
		dialog.setTitle("麦圈换物");
		dialog.setNegativeButton("取消", null);
		dialog.show();
		// Returning false leaves the long press unconsumed, so a click may also be delivered after
		// release.
		return false;
	}
	
}
