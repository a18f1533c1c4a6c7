/*
 * Click handler that saves the comment text typed in the appraisal dialog to default shared
 * preferences, then cancels the dialog.
 */
package solviza.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import solviza.MyApplication;
import solviza.data.Common;

class AppriseSaveListener implements View.OnClickListener 
{
	final AppriseCommodityDialog dialog;
	final long commodityId;
	
	AppriseSaveListener(AppriseCommodityDialog dialog, long commodityId)
	{
		this.dialog = dialog;
		this.commodityId = commodityId;
	}
	
	@Override
	public void onClick(View v) 
	{
		String personID = String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID());
		// The key joins person ID and commodity ID, e.g. person 7 and commodity 42 give
		// "apprise-7-42", so text is kept per user and per commodity.
		String key = "apprise-" + personID + "-" + String.valueOf(this.commodityId);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString(key, dialog.commentInput.getText().toString()).commit();
		
		dialog.cancel();
	}
}
