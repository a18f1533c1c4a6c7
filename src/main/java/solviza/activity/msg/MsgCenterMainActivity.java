/*
 * Message center screen: a grid of message categories backed by MsgCenterViewAdapter, with taps
 * sent to MsgCenterItemClickListener. It listens to the shared message-number data from onCreate
 * until onDestroy and redraws the grid when that data fires event 1. Each resume checks the auth
 * token and, when it is missing, lays a login prompt over the screen, removing it once a token
 * exists.
 */
package solviza.activity.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.BaseActivity;
import solviza.adapter.MsgCenterViewAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.view.NavigationBar;

public class MsgCenterMainActivity extends BaseActivity implements DataListener {
	MsgCenterViewAdapter adapter;
	protected NavigationBar mNavigationBar;
	View loginView;
	
	
	@Override
	public void DataEvent(Data object, int event, int param2, String param3,
			Object[] param) {
		// Only events from the shared message-number object matter, and only event 1 makes the
		// adapter redraw its cells.
		if ( object == Common.GetSingletonsInstance().mMessageNumber )
		{
			if ( event == 1 )
				adapter.notifyDataSetChanged();
		}
	}

	public void LoginClick(View v) {
		// Public with a single View argument, the signature Android needs for click handlers named
		// in layout XML.
		MyApplication.showLogin( this );
		return;
	}
	
	protected void initNavigationBar() {
		mNavigationBar.setCenterString(R.string.msg);
		mNavigationBar.hideLeft();
		mNavigationBar.hideRight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.msg_message_layout );

		mNavigationBar = new NavigationBar(this, findViewById(R.id.message_nav_layout));
		
		initNavigationBar();

		GridView grid = (GridView) findViewById(R.id.message_grid_view_layout);
		adapter = new MsgCenterViewAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new MsgCenterItemClickListener(this));

		// Removed again in onDestroy so the shared object stops calling back into a destroyed
		// activity.
		Common.GetSingletonsInstance().mMessageNumber.AddListener( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Common.GetSingletonsInstance().mMessageNumber.RemoveListener( this );
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// A null auth token means the user is not logged in.
		if (Common.GetSingletonsInstance().getAccount().getAuthToken() == null) {
			// 未登录时显示登录提示界面

			if ( loginView == null )
			{
				// The overlay is inflated only once and kept in loginView, so repeated resumes
				// while logged out add no extra copies.
				loginView = LayoutInflater.from(this).inflate(
						R.layout.msg_user_login_main, null);
				
				NavigationBar nav = new NavigationBar( this, loginView.findViewById(R.id.message_nav_layout) );
				nav.hideLeft();
				nav.hideRight();
				nav.setCenterString( "消息" );
	
				// Setting a click listener makes the overlay clickable, so taps on it are consumed
				// there.
				loginView.setOnClickListener( new MsgCenterUnloginClickListener( this ) );
				
				// The container found by this fixed id holds the overlay; removal below looks up
				// the same id.
				ViewGroup parent = (ViewGroup) findViewById(2131099883);
				
				parent.addView( loginView );
				// Layout params are applied after addView so the overlay fills the container.
				loginView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
			}
			
			MobclickAgent.onEvent(this, "msg_center_unlogin_pv" );
		}
		else
		{
			// Once logged in, the overlay is removed and the field cleared, so a later logout
			// inflates a fresh one.
			if ( loginView != null )
			{
				ViewGroup parent = (ViewGroup) findViewById(2131099883);
				parent.removeView( loginView );
				loginView = null;
			}
			MobclickAgent.onEvent(this, "msg_center_login_pv" );
		}
		
		
		
		// super.onResume runs last, after the overlay state is settled.
		super.onResume();
	}
	
}
