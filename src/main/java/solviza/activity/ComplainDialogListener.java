/*
 * Dialog button handler for the large-image screen: logged-out users get the login prompt, and
 * logged-in users are sent to the complaint screen with the commodity id.
 */
package solviza.activity;

import android.content.DialogInterface;
import android.content.Intent;

import solviza.MyApplication;
import solviza.data.Common;

class ComplainDialogListener implements DialogInterface.OnClickListener {
	final ViewLargeImageActivity activity;
	/**
	 * Sent as the "commodity_id" long extra, so the receiving screen must read it with
	 * getLongExtra.
	 */
	final long commodityId;
	
	ComplainDialogListener(ViewLargeImageActivity a,long cid){
		activity=a;
		commodityId=cid;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!Common.GetSingletonsInstance().getAccount().IsLogin()){
			MyApplication.ShowLoginAlert(activity);
		}else{
			Intent intent = new Intent(activity.getBaseContext(), ComplainActivity.class);
			intent.putExtra("commodity_id", commodityId);
			activity.startActivity(intent);
		}
	}

}
