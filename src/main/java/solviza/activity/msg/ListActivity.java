/*
 * Shows one message list chosen by the integer type extra, defaulting to 0: 0 commodities, 1 bids,
 * 2 comments, 3 notifications, 4 follows, 5 invites. The type picks the title, the analytics event
 * and the adapter class, and goes into a DataTransit so initWith loads a MessageList for that
 * type. Types 0 and 1 also refresh each time the screen resumes.
 */
package solviza.activity.msg;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.NotificationBidAdapter;
import solviza.adapter.NotificationCommentAdapter;
import solviza.adapter.NotificationCommodityAdapter;
import solviza.adapter.NotificationFollowAdapter;
import solviza.adapter.NotificationInviteAdapter;
import solviza.adapter.NotificationNotificationAdapter;
import solviza.data.DataTransit;
import solviza.data.MessageList;

import util.share.WXUtils;

public class ListActivity extends ListDataActivity {
	
	@Override
	public Object Ask(String asker, Object obj)
	{
		// Answers the activity query with this instance; every other asker is passed to the
		// superclass.
		if ( asker.equals("activity") )
			return this;
		else
			return super.Ask(asker, obj);
	}
	
	@Override
	protected void initNavigationBar() {
		String title = "";
		// The right button is hidden first; only type 5 gives it an icon, and ListNavClickListener
		// acts on right clicks only for that type.
		mNavigationBar.hideRight();
		int type = getIntent().getIntExtra("type", 0);
		if ( type == 0 )
			title = "拍出";
		else if ( type == 1 )
			title = "拍入";
		else if ( type == 2 )
			title = "评论";
		else if ( type == 3 )
			title = "通知";
		else if ( type == 4 )
			title = "关注";
		else if ( type == 5 )
		{
			mNavigationBar.setRightButtonResource( R.drawable.icon );
			title = "邀请";
		}
		
		mNavigationBar.setCenterString( title );
		mNavigationBar.setLeftButtonResource(R.drawable.back);

		mNavigationBar
				.setNavigationBarClickListener(new ListNavClickListener( this, type ) );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.list_activity );

		WXUtils.registerApp( this );

		int type = getIntent().getIntExtra("type", 0);

		DataTransit transit = new DataTransit();
		transit.m_iArg0 = type;
		
		@SuppressWarnings("rawtypes")
		Class adapter = null;
		// A type outside 0 to 5 leaves adapter null and still reaches initWith.
		if ( type == 0 )
		{
			MobclickAgent.onEvent(this, "msg_com_pv" );
			adapter = NotificationCommodityAdapter.class;
		}
		else if ( type == 1 )
		{
			MobclickAgent.onEvent(this, "msg_bid_pv" );
			adapter = NotificationBidAdapter.class;
		}
		else if ( type == 2 )
		{
			MobclickAgent.onEvent(this, "msg_comment_pv" );
			adapter = NotificationCommentAdapter.class;
		}
        // 通知
		else if ( type == 3 )
		{
			MobclickAgent.onEvent(this, "msg_noti_pv" );
			adapter = NotificationNotificationAdapter.class;
		}
		else if ( type == 4 )
		{
			MobclickAgent.onEvent(this, "" );
			adapter = NotificationFollowAdapter.class;
		}
		else if ( type == 5 )
		{
			MobclickAgent.onEvent(this, "msg_invite_pv" );
			adapter = NotificationInviteAdapter.class;
		}
			
		
		initWith( MessageList.class, transit, adapter);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		int type = getIntent().getIntExtra("type", 0);
		// Only the commodity and bid lists refresh on resume, keyed by the adapter's hash code;
		// the other types keep what initWith loaded.
		if ( type == 0 || type == 1 )
		{
			mData.Refresh( mAdapter.hashCode() );
		}
	}

	@Override
	public void onItemLongClick(String event, int position, Object param) {
	}
	
}
