/*
 * Lists message sessions through MainListData and SessionAdapter. The title shows a receiving
 * state while the shared message counter is above zero. launch opens the screen only when
 * Engine.enter() returns true and otherwise shows the database warning. The back key calls
 * Engine.leave(). The screen listens to the counter from onStart to onStop.
 */
package solviza.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataActivity;
import solviza.R;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.msg.DBServer;
import solviza.msg.Engine;
import solviza.msg.adapter.SessionAdapter;
import solviza.msg.data.MainListData;

public class PrivateMsgMainActivity extends ListDataActivity implements DataListener {
	
	public static final void launch(Context ctx) {
		if (Engine.enter()) {
			Intent i = new Intent();
			i.setClass(ctx, PrivateMsgMainActivity.class);
			ctx.startActivity(i);
		} else {
			DBServer.warningDB();
		}
	}
	
	@Override
	public void DataEvent(Data sender, int event, int userdata, String arg,
			Object[] obj0) {
		// Event 1 re-reads the counter and switches between the receiving and default titles.
		if (event == 1) {
			if (Common.GetSingletonsInstance().mMessageNumber.messsageNum() > 0) {
				mNavigationBar.setCenterString("收取中...");
			} else {
				mNavigationBar.setCenterString("私信");
			}
		}
	}
	
	@Override
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.msg_add);
		// Applies the same rule as DataEvent so the title is correct before the first counter
		// event arrives.
		if (Common.GetSingletonsInstance().mMessageNumber.messsageNum() > 0) {
			mNavigationBar.setCenterString("收取中...");
		} else {
			mNavigationBar.setCenterString("私信");
		}
		mNavigationBar.setNavigationBarClickListener(new PrivateMsgNavigationListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_private_main);
		initWith(MainListData.class, null, SessionAdapter.class);
		mListView.setOnItemLongClickListener(new PrivateMsgItemLongClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mData != null) {
			// recyle runs only when a data object was created.
			mData.recyle();
		}
	}
	
	@Override
	public void onItemLongClick(String tag, int position, Object realData) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In this class, only the back key calls leave(), before the default key handling
			// runs.
			Engine.leave();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		MobclickAgent.onEvent(this, "msg_chat_list_pv");
		// Registered in onStart and removed in onStop, so counter events reach only a visible
		// screen.
		Common.GetSingletonsInstance().mMessageNumber.AddListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Common.GetSingletonsInstance().mMessageNumber.RemoveListener(this);
	}
}
