/*
 * Lists the users the current account has blocked. Tapping an entry asks whether to unblock that
 * user and hands the entry to UnblackConfirmListener on confirm.
 */
package solviza.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import solviza.ListDataActivity;
import solviza.adapter.SealListAdapter;
import solviza.data.SealList;

public class SealListActivity extends
		ListDataActivity { 
	
	
	@Override
	public void onItemClick(String id, int position, Object extra) {
		super.onItemClick(id, position, extra);
		// The item's extra goes to the confirm listener; the negative button only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("麦圈换物");
		builder.setMessage("该用户已被你拉黑，是否解除？");
		builder.setPositiveButton("解除", new UnblackConfirmListener(this, extra));
		builder.setNegativeButton("不解除", null);
		builder.show();
		
	}

	@Override
	public void onItemLongClick(String id, int position, Object extra) {

	}

	 public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SealListActivity.class);
		context.startActivity(intent);
	 }

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.friend_list_layout);
		
		// The blacklist is loaded without any transit.
		initWith(SealList.class, null, SealListAdapter.class);
	}
	
	@Override
	protected void initNavigationBar() {
		mNavigationBar.setCenterString("黑名单");
		mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.setNavigationBarClickListener(new SealListNavListener(this));
	}
}
