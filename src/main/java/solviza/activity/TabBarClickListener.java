/*
 * Tab bar click handler: every tap runs the single-click action. On the tab tagged "tqb1", a
 * second tap within 200 ms broadcasts a double-click intent.
 */
package solviza.activity;

import android.content.Intent;
import android.view.View;

import solviza.activity.distribute.DistributeCommodityActivity;
import solviza.data.Common;

class TabBarClickListener implements View.OnClickListener {
	final TabBarContainerActivity activity;
	/**
	 * When true, the next "tqb1" tap opens a new double-click window; when false, a window is
	 * open.
	 */
	boolean tapArmed;
	TabBarClickListener(TabBarContainerActivity a){
		activity=a;
		tapArmed=true;
	}
	@Override
	public void onClick(View v) {
		onSingleClick(v);
		if(((String)v.getTag()).equals("tqb1")){
			if(tapArmed){
				tapArmed=false;
				DoubleClickResetTask runnable=new DoubleClickResetTask(this);
				// The posted task re-arms after 200 ms, closing the window; after a double click
				// it still runs but finds the flag already set.
				activity.handler.postDelayed(runnable, 200);
			}else{
				tapArmed=true;
				onDoubleClick(v);
			}
		}
	}
	public void onDoubleClick(View view){
		Intent intent = new Intent();
		intent.setAction("me.solviza.double_click");
		activity.sendBroadcast(intent);
	}
	
	public void onSingleClick(View view){
		// A logged-in tap on the login tab opens commodity distribution instead of switching tabs.
		if(view==activity.loginTab&&Common.GetSingletonsInstance().getAccount().IsLogin()){
			DistributeCommodityActivity.launch(activity);
		}else{
			String tag = (String)view.getTag();
			activity.selectTab(tag);
		}
	}
}
