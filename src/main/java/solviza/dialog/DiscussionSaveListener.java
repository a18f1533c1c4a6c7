/*
 * Click handler that saves the comment text from the given EditText into default shared
 * preferences, then cancels the dialog.
 */
package solviza.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import solviza.MyApplication;
import solviza.data.Common;

class DiscussionSaveListener implements View.OnClickListener
{
	final DiscussionCommodityDialog dialog;
	final long commodityId;
	final EditText commentText;
	
	DiscussionSaveListener(DiscussionCommodityDialog dialog, long commodityId, EditText commentText)
	{
		this.dialog = dialog;
		this.commodityId = commodityId;
		this.commentText = commentText;
	}
	
	@Override
	public void onClick(View v) 
	{
		String personID = String.valueOf(Common.GetSingletonsInstance().getAccount().getPersonID());
		// The key is per user and per commodity, e.g. person 7 and commodity 42 give
		// "comment-7-42"; an empty field is stored as an empty string, not removed.
		String key = "comment-" + personID + "-" + commodityId;
		
		String commentstr = commentText.getText().toString();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, commentstr).commit();
		
		dialog.cancel();
	}
}
