/*
 * Shows one social network's friend list and keeps the user's invite selection. launch builds
 * extras from a network record and routes to this screen when the account is bound, or to
 * LinkSnsActivity with its bind_url when it is not. onCreate passes sns_id to FriendOfSnsList.
 * onResume registers this activity as the adapter's listener, so rows can query and change the
 * selection through Ask.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import solviza.ListDataActivity;
import solviza.R;
import solviza.adapter.AdatperListener;
import solviza.adapter.FriendOfSnsAdapter;
import solviza.data.DataTransit;
import solviza.data.FriendOfSnsList;

import util.misc.JsonUtils;

public class SnsPersonListActivity extends ListDataActivity implements AdatperListener {
	
	/**
	 * Both can_search branches choose this same class. Missing fields become empty strings, 0 or
	 * false. The new-task flag lets callers pass a context that is not an activity.
	 */
	public static void launch(Context context, Object item)
	{
		Bundle bundle = new Bundle();
		bundle.putString("title", JsonUtils.getString(item, "name", ""));
		bundle.putString("url", JsonUtils.getString(item, "logo", ""));
		bundle.putString("text", JsonUtils.getString(item, "invite_title", ""));
		bundle.putLong("sns_id", JsonUtils.getLong(item, "sns_id", 0));
		bundle.putBoolean("caninvite", JsonUtils.getInteger(item, "caninvite", 0) != 0);
		bundle.putBoolean("is_bind", JsonUtils.getInteger(item, "is_bind", 0) != 0);
		
		Intent intent = new Intent();
		if(JsonUtils.getInteger(item, "is_bind", 0) != 0)
		{
			if(JsonUtils.getInteger(item, "can_search", 0) != 0)
			{
				intent.setClass(context, SnsPersonListActivity.class);
			}
			else
			{
				intent.setClass(context, SnsPersonListActivity.class);
			}
		}
		else
		{
			bundle.putString("bind_url", JsonUtils.getString(item, "bind_url", ""));
			
			intent.setClass(context, LinkSnsActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Selected keys and their values, added in pairs; a key already present is not added again.
	 */
	ArrayList<String> selectedKeys = new ArrayList<String>();
	ArrayList<String> selectedValues = new ArrayList<String>();
	
	/**
	 * "is_add" returns whether dt is a selected key. "add" and "remove" take dt as a two-element
	 * array {key, value} and return null. Adding a selected key or removing an unselected one does
	 * nothing.
	 */
	@Override
	public Object Ask(String Cmd, Object dt) {
		
		if(Cmd.equals("is_add"))
			return Boolean.valueOf(selectedKeys.contains(dt));
		
		if(Cmd.equals("add"))
		{
			if(! selectedKeys.contains((String)((Object[])dt)[0]))
			{
				selectedKeys.add((String)((Object[])dt)[0]);
				selectedValues.add((String)((Object[])dt)[1]);
			}
		}
		else if(Cmd.equals("remove"))
		{
			if(selectedKeys.contains((String)((Object[])dt)[0]))
			{
				selectedKeys.remove((String)((Object[])dt)[0]);
				selectedValues.remove((String)((Object[])dt)[1]);
			}
		}
		return null;
	}
	
	@Override
	public void finish()
	{
		super.finish();
	}
	
	@Override
	protected void initNavigationBar()
	{
		Bundle extras = getIntent().getExtras();
		extras.getLong("sns_id");
		
		mNavigationBar.setCenterString(extras.getString("title"));
		mNavigationBar.setLeftButtonResource(R.drawable.btn_back_orange);
		mNavigationBar.setRigntButtonString(R.string.share);
		mNavigationBar.setNavigationBarClickListener(new SnsPersonListNavListener(this));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_list);
		
		Bundle bundle = getIntent().getExtras();
		DataTransit dt = new DataTransit();
		
		// Bundle.getLong gives 0 when the item had no sns_id.
		dt.m_lArg0 = bundle.getLong("sns_id");
		initWith(FriendOfSnsList.class, dt, FriendOfSnsAdapter.class);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mAdapter.mListener = this;

	}
	
	@Override
	public void onItemLongClick(String url, int listId,
			Object data) {
	}


}
