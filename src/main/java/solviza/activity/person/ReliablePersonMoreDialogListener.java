/*
 * Handles the choice made in the profile's more-actions list: item 0 asks the user to confirm
 * blocking the person, and any other item opens the complaint screen.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.ComplainActivity;

import util.misc.JsonUtils;

class ReliablePersonMoreDialogListener implements DialogInterface.OnClickListener {

	final ReliablePersonActivity activity;
	
	ReliablePersonMoreDialogListener(ReliablePersonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
    		MobclickAgent.onEvent(activity, "profile_act_black");
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity); 
            builder.setTitle("拉黑"); 
            builder.setMessage("若该用户对你造成了骚扰，你可以将他拉黑。拉黑后，你们自动解除好友关系，他不能查看你的信息，也不能给你发私信。");
            // Only the positive button continues to BlacklistConfirmListener, which reads the
            // activity and person id through this listener; the negative button just dismisses the
            // dialog.
            builder.setPositiveButton("拉黑此人", new BlacklistConfirmListener(this)); 
            builder.setNegativeButton("不拉黑", null);
            builder.show(); 
    	} else {
    		Intent intent = new Intent(activity.getBaseContext(), ComplainActivity.class);
    		// The complaint screen receives the person id and name, and the name defaults to
    		// empty.
    		intent.putExtra("person_id", activity.personId);
    		intent.putExtra("name", JsonUtils.getString(activity.person.getData(), "name", ""));
    		activity.startActivity(intent);
    		MobclickAgent.onEvent(activity, "profile_act_report");
    	}
	}

}
