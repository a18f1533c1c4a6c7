/*
 * Handles the wish button on SimplePersonActivity: it proceeds only when ShowLoginAlert returns
 * true, then opens a DemandDialog for the clicked item.
 */
package solviza.activity.person;

import android.view.View;

import solviza.MyApplication;
import solviza.dialog.DemandDialog;

import util.misc.CustomToast;
import util.misc.JsonUtils;

class SimplePersonDemandClickListener implements View.OnClickListener {
	final SimplePersonActivity activity;
	
	SimplePersonDemandClickListener(SimplePersonActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 心愿
		if (MyApplication.ShowLoginAlert(activity)) {
			Boolean c = (Boolean)view.getTag();
			// The view's tag marks whether an item is selected; a null or false tag shows a toast
			// instead of the dialog.
			if (c == null || c == false) {
				CustomToast.showToast("未选择物品", false, false);
			} else {
				new DemandDialog(activity)
				.setJsonParams(activity.clickedItem)
				.setShareSite(JsonUtils.getInteger(activity.profileData,"site_id",0))
				.setID(activity.openId).show();
			}
		}
	}
}
