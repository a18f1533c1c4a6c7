/*
 * Tabbed screen that lists whom a person follows and who follows them, with a friend-search tab
 * added when the person is the logged-in account. Callers start it through launch, which stores
 * the person id, the display name and an optional starting tab index as intent extras. It
 * overrides getCount, getFragment and getFragmentTitle to define the tabs, and it builds each tab
 * fragment once, caching it in fragments. A data event with id 1 makes the pager adapter refresh.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.FramedActivity;
import solviza.R;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.view.NavigationBar;

public class FriendCenterActivity extends FramedActivity implements DataListener {
	
	protected NavigationBar mNavigationBar;
	/**
	 * Cache indexed by tab position; its three slots cover the largest count that getCount
	 * returns.
	 */
	private Fragment fragments[] =new Fragment[3];


	public static final void launch(Context context, long personId, String name) {
		
		Intent intent = new Intent();
		intent.putExtra("person_id", personId);
		intent.putExtra("name", name);
		intent.setClass(context, FriendCenterActivity.class);
		context.startActivity(intent);
	}
	
	public static final void launch(Context context, long personId, String name, int index) {
		
		Intent intent = new Intent();
		intent.putExtra("person_id", personId);
		intent.putExtra("name", name);
		intent.putExtra("index", index);
		intent.setClass(context, FriendCenterActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void DataEvent(Data d, int id, int requestID, String result,
			Object[] param) {
		if(id == 1)
			mViewPager.getAdapter().notifyDataSetChanged();

	}

	@Override
	protected Fragment getFragment(int index) {
		
		// Tab 0 is the follow list and tab 1 the fans list, each a PersonListFragment given a
		// "type" and the person id; tab 2 is the search fragment. The analytics events fire only
		// when a list tab is first built, because later calls return the cached fragment.
		if(fragments[index]==null){
			long personId = getIntent().getLongExtra("person_id", 0);
			Fragment fragment = null;
			if(index == 0){
				Bundle bundle = new Bundle();
				bundle.putString("type", "follow");
				bundle.putLong("person_id", personId);
				fragment = new PersonListFragment();
				
				fragment.setArguments(bundle);
				
				MobclickAgent.onEvent(this, "profile_friend_follow_pv");
			}else if(index == 1){
				
				Bundle bundle = new Bundle();
				bundle.putString("type", "fans");
				bundle.putLong("person_id", personId);
				fragment = new PersonListFragment();
				
				fragment.setArguments(bundle);
				
				MobclickAgent.onEvent(this, "profile_friend_fans_pv");
				
			}else if(index==2){
				fragment = new SearchPersonListFragment();
			}
			
			fragments[index] = fragment;
		}
		
		return fragments[index];
	}

	@Override
	protected int getCount() {
		// Three tabs appear only for one's own id. When viewing someone else, for example id 42
		// while the account is 7, the search tab is dropped and 2 tabs remain.
		return (getIntent().getLongExtra("person_id", 0) == Common.GetSingletonsInstance().getAccount().getPersonID())?3:2;
	}

	@Override
	protected String getFragmentTitle(int position) {
		String title = null;
		if(position == 0){
			// Counts come from mTitleNum and are capped above 999, so 1500 fans shows "粉丝(999+)".
			// A zero count or a missing array gives the bare label.
			if (mTitleNum != null && mTitleNum.length > 0
					&& mTitleNum[0] > 0) {
				int num = mTitleNum[0];
				
				title =num > 999 ? "关注(999+)"
						: "关注(" + num + ")";
			}else{
				title = "关注";
			}
		}else if(position == 1){
			if (mTitleNum != null && mTitleNum.length > 0
					&& mTitleNum[1] > 0) {
				
				int num = mTitleNum[1];
				
				title =num > 999 ? "粉丝(999+)"
						: "粉丝(" + num + ")";
			}else{
				title = "粉丝";
			}
		}else if(position == 2){
			title = "查找好友";
		}
		
		return title;
	}

	protected void initNavigationBar(View root) {
		mNavigationBar = new NavigationBar(this, root);
		
		String name = getIntent().getStringExtra("name");
		
		long personID = getIntent().getLongExtra("person_id", 0);
		
		// When the screen shows one's own lists, "我" replaces the given name in the friend_center
		// title.
		if(personID == Common.GetSingletonsInstance().getAccount().getPersonID())
			name = "我";
		
		mNavigationBar.setCenterString(getString(R.string.friend_center, name));
		
		mNavigationBar.setLeftButtonResource(R.drawable.bg_navigation_btn_back_default);
		mNavigationBar.setNavigationBarClickListener(new FriendCenterNavListener(this));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		View navigationBar = findViewById(R.id.navigation_bar);
		
		if (navigationBar != null) {
			initNavigationBar(navigationBar);
		}
	}
	@Override
	protected void onStart(){
		super.onStart();
		// Selects the tab from the "index" extra, or 0 when there is none. This runs on every
		// start, so returning to the screen jumps back to that tab.
		mIndicator.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
	@Override
	protected void onStop() {
		super.onStop();
	}


}
