/*
 * Hosts the discovery screen: a pager of three commodity tabs ("附近", "热门", "最新") with a region
 * picker, login-aware page rebuilding and a double-click broadcast that reaches the visible tab.
 * Shared data objects from the Common singleton drive it. MessageNumber and OtherSnsList are
 * created once in onCreate. The five ListData lists are created in onResume and released in
 * onPause. The account listener follows the same resume/pause pairing. Account events and login
 * changes noticed on resume both rebuild the pager adapter. Page scrolls and region choices
 * refresh the visible ListDataFragment.
 */
package solviza.activity.disc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import solviza.FramedActivity;
import solviza.FramedActivity.SampleFragmentPagerAdapter;
import solviza.ListDataFragment;
import solviza.activity.IntroduceActivity;
import solviza.activity.person.EarnMqActivity;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataOperationListener;
import solviza.data.DataTransit;
import solviza.data.DynamicList;
import solviza.data.ListData;
import solviza.data.MessageNumber;
import solviza.data.OtherSnsList;
import solviza.view.FloatingChoice;
import solviza.view.NavigationBar;

import util.geo.GPSCoordinate;
import util.misc.JsonUtils;

public class DiscoveryActivity extends FramedActivity implements DataListener,DataOperationListener,FloatingChoice.FloatingChoiceListener{
	
	public static final String ACTION_DOUBLE_CLICK = "me.solviza.double_click";
	
	public static final int PAGE_TYPE_NEARBY 		= 0;		// 附近
	public static final int PAGE_TYPE_HOT			= 2;		// 热门
	public static final int PAGE_TYPE_SECONDKILL 	= 3;		// 秒杀
	public static final int PAGE_TYPE_DYNA 			= 4;		// 动态
	
	/**
	 * Static, so it is shared by every instance and keeps its last value when no bound site is
	 * found; it starts at 2.
	 */
	public static long mSnsSite = 2;

	public static final String[] tabCategorys = new String[] {"附近", "热门", "最新" };
	
	boolean isLogin;
	
	public static final int PAGE_TYPE_LATEST 		= 1;		// 最新
	
	MessageNumber messageNumber;
	OtherSnsList otherSnsList;
	
	/**
	 * One cached page per tab, created lazily by getFragment; only slot 0 is ever cleared, by
	 * dropFirstPage.
	 */
	private Fragment[] fragments = new Fragment[tabCategorys.length];
	/**
	 * Set when the user was logged out at post-create, so onRestart can jump to tab 1 once a login
	 * has happened.
	 */
	private boolean redirectPending = true;
	
	protected NavigationBar mNavigationBar;
	protected FloatingChoice mChoiceView;
	
	DoubleClickBroadcastReceiver doubleClickReceiver;
	
	/**
	 * The last page index seen by onPageScrolled; a change of index triggers a refresh of that
	 * page.
	 */
	int currentPage = -1;
	
	private void updateRegionIcon(int region) {
		switch(region){
		case 0:
			mNavigationBar.setLeftButtonResource(2130837777);
			break;
		case 1:
			mNavigationBar.setLeftButtonResource(2130837779);
			break;
		case 2:
			mNavigationBar.setLeftButtonResource(2130837778);
			break;
		}
	}

	/**
	 * Holds the lists created in onResume; it is empty between onPause and the next onResume.
	 */
	ArrayList<ListData> listDatas = new ArrayList<ListData>();
	
	@Override
	public void DataEvent(Data data, int event, int position, String token,
			Object[] params) {
		
		notifyUpdateTitle();
		mIndicator.notifyDataSetChanged();

		//选出已绑定的社交平台，优先取 4
		if(data == otherSnsList)
		{
			// Bound site 4 wins at once; otherwise the last bound entry wins. For [site 2 bound,
			// site 5 bound] the result is 5, and for [5 bound, 4 bound] it is 4. A missing is_bind
			// reads as 4, which does not count as bound.
			for(int i = 0;i < otherSnsList.mList.length;i++)
			{
				long site = JsonUtils.getLong(otherSnsList.mList[i],"sns_id",0);
				int isbind = JsonUtils.getInteger(otherSnsList.mList[i], "is_bind", 4);
				if(isbind == 1 && site == 4)
				{
					mSnsSite = 4;
					break;
				}
				else if(isbind == 1)
					mSnsSite = site;
			}
			
		}
		
		//登录状态变化时重建页面
		if (data == Common.GetSingletonsInstance().getAccount())
		{
			// Only the first tab is recreated; tabs 1 and 2 come back from the fragments cache.
			// Setting the adapter to null first makes the pager drop its current pages before the
			// new adapter is attached.
			dropFirstPage();
			isLogin = Common.GetSingletonsInstance().getAccount().IsLogin();
			mViewPager.setAdapter(null);
			mViewPager.setAdapter(new FramedActivity.SampleFragmentPagerAdapter(this));
		}
	}

	@Override
	public void OperationChanged(Data data, int operation, boolean state) {
		checkOperations();
	}

	void checkOperations()
	{
		for (ListData data : listDatas)
		{
			if (data.IsOperation(1))
			{
				return;
			}
		}
	}
	
	@Override
	protected int getCount() {
		return tabCategorys.length;
	}

	@Override
	protected Fragment getFragment(int pos) {
		// Positions 0 to 2 map to NearbyFragment, HotFragment and LatestFragment. Callers cast the
		// result to ListDataFragment.
		if (fragments[pos] == null)
		{
			switch(pos)
			{
			case 0:
				fragments[pos] = new NearbyFragment();
				break;
			case 1:
				fragments[pos] = new HotFragment();
				break;
			case 2:
				fragments[pos] = new LatestFragment();
				break;
			}
		}
		return fragments[pos];
	}

	/**
	 * Drops the first page: a new pager adapter finds a page by its tag before it asks getFragment,
	 * so the old page leaves the fragment manager too.
	 */
	private void dropFirstPage() {
		if (fragments[0] != null)
			getSupportFragmentManager().beginTransaction().remove(fragments[0]).commit();
		getSupportFragmentManager().executePendingTransactions();
		fragments[0] = null;
	}

	@Override
	protected int getFragmentIcon(int pos) {
		return 0;
	}

	@Override
	protected String getFragmentTitle(int pos) {
		return tabCategorys[pos];
	}
	
	protected void initNavigationBar(View v)
	{
		mNavigationBar = new NavigationBar(this, v);
		mNavigationBar.setCenterString(2131427329);
		mNavigationBar.setLeftButtonResource(2130838680);
		mNavigationBar.setRigntButtonString(2131427459);
		
		mNavigationBar.setNavigationBarClickListener(new DiscoveryNavListener(this));
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(resultCode)
		{
		case RESULT_OK:
			// On RESULT_OK for request 107, the intent must carry extras, or getExtras and
			// getDouble fail on null. The coordinate is broadcast to every CommodityList before
			// the freeze.
			if (requestCode == 107)
			{
				Bundle bundle = data.getExtras();
				GPSCoordinate coord = new GPSCoordinate();
				coord.latitude = bundle.getDouble("lat");
				coord.longtitude = bundle.getDouble("lng");
				
				Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(CommodityList.class, null, "force_coordinate", 0,0, coord);
				CommodityList.freeze();
			}
			break;
		case RESULT_CANCELED:
			break;
		}
	}
	
	@Override
	public void onChoiceClick(int choice) {
		
		// Choices 0 to 2 are regions. Choice 3 opens IntroduceActivity, choice 4 opens
		// EarnMqActivity, and any other out-of-range value does nothing.
		if(choice < 0 || choice > 2)
		{
			if(choice == 3)
			{
				startActivity(new Intent(this,IntroduceActivity.class));
			}
			else if(choice == 4)
			{
				startActivity(new Intent(this,EarnMqActivity.class));
			}
				
			return;
		}
		
		// Regions are stored one-based: choice 0 becomes region 1 and choice 2 becomes region 3.
		// The same offset is used in onCreate.
		CommodityList.mRegion = choice+1;
		updateRegionIcon(choice);
		
		((ListDataFragment)getFragment(mViewPager.getCurrentItem())).setRefreshing();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The picker must exist before the region is read from it a few lines below.
        mChoiceView = new FloatingChoice(this);
        mChoiceView.setListener(this);
         
        isLogin = Common.GetSingletonsInstance().getAccount().IsLogin();
		CommodityList.mRegion = mChoiceView.getCurrentRegion() + 1;
		
        
		View navigationBar = findViewById(2131099676);
		// The bar is hidden but still wired, so its buttons and listener are set up even while not
		// shown.
		if (navigationBar != null)
		{
			navigationBar.setVisibility(View.GONE);
			initNavigationBar(navigationBar);
		}

		mViewPager.setOnPageChangeListener(this);
		
		// These two objects live for the whole activity and are refreshed in onStart and onResume,
		// not recreated.
		messageNumber = (MessageNumber)Common.GetSingletonsInstance().mDataFactory.CreateData(MessageNumber.class, null);
		messageNumber.AddListener(this);
		
		otherSnsList = (OtherSnsList)Common.GetSingletonsInstance().mDataFactory.CreateData(OtherSnsList.class,null);
		otherSnsList.AddListener(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mChoiceView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (currentPage != position)
		{
			// Moving from page 0 to page 2 refreshes the page-2 fragment once; later callbacks at
			// page 2 do nothing until the index changes again.
			ListDataFragment ldf = (ListDataFragment)getFragment(position);
			if (ldf != null)
				ldf.Refresh();
			
			currentPage = position;
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Undoes onResume: each list loses this listener and is released, so the next onResume
		// starts from an empty list.
		for (ListData data : listDatas)
		{
			data.RemoveOpeListener(this);
			data.release();
		}
		listDatas.clear();
		
		Common.GetSingletonsInstance().getAccount().RemoveListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		redirectPending = false;
		// A logged-out user lands on tab 1 and the redirect stays pending for onRestart.
		if (!Common.GetSingletonsInstance().getAccount().IsLogin())
		{
			mViewPager.setCurrentItem(1);
			redirectPending = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (redirectPending)
		{
			// Fires only on a restart after a logout at post-create, and only once login has
			// happened; otherwise the flag stays set for later restarts.
			if (Common.GetSingletonsInstance().getAccount().IsLogin())
			{
				mViewPager.setCurrentItem(1);
				redirectPending = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Common.GetSingletonsInstance().getAccount().AddListener(this);
		
		// One DataTransit is reused for all four CommodityList requests, with only m_iArg0 changed
		// between calls. The order is nearby, latest, hot, seckill, then the DynamicList.
		DataTransit mDT = new DataTransit();
		mDT.m_iArg0 = PAGE_TYPE_NEARBY;
		listDatas.add((ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(CommodityList.class, mDT));
		
		mDT.m_iArg0 = PAGE_TYPE_LATEST;
		listDatas.add((ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(CommodityList.class, mDT));
		
		mDT.m_iArg0 = PAGE_TYPE_HOT;
		listDatas.add((ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(CommodityList.class, mDT));
		
		mDT.m_iArg0 = PAGE_TYPE_SECONDKILL;
		listDatas.add((ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(CommodityList.class, mDT));

		listDatas.add((ListData)Common.GetSingletonsInstance().mDataFactory.CreateData(DynamicList.class, null));
		
		for (ListData data : listDatas)
		{
			data.AddOpeListener(this);
		}
		checkOperations();
		
		otherSnsList.Refresh(hashCode());
		
		// Syncing here stops the first scroll callback after resume from refreshing the page that
		// is already shown.
		currentPage = mViewPager.getCurrentItem();
		
		//update adapter
		if (isLogin != Common.GetSingletonsInstance().getAccount().IsLogin()){
			dropFirstPage();
			isLogin = Common.GetSingletonsInstance().getAccount().IsLogin();
			mViewPager.setAdapter(null);
			mViewPager.setAdapter(new FramedActivity.SampleFragmentPagerAdapter(this));
		}
	}

	@Override
	protected void onStart() {
		// Both refreshes are issued before super.onStart, keyed by this activity's hash code.
		messageNumber.refresh(hashCode());
		otherSnsList.Refresh(hashCode());
		
		mIndicator.setDividerRes(2130838621);
		
		super.onStart();
		
        // A new receiver is made on each start because onStop unregisters it and sets the field to
        // null; registration and unregistration stay paired per start/stop cycle.
        if (doubleClickReceiver == null) {
			doubleClickReceiver = new DoubleClickBroadcastReceiver(this);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DOUBLE_CLICK);
		this.registerReceiver(doubleClickReceiver, filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		if (doubleClickReceiver != null) {
			unregisterReceiver(doubleClickReceiver);
			doubleClickReceiver.clearAbortBroadcast();
			doubleClickReceiver = null;
		}
	}
	
	public static class DoubleClickBroadcastReceiver extends BroadcastReceiver {

		final DiscoveryActivity activity;

		protected DoubleClickBroadcastReceiver(DiscoveryActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards the broadcast to whichever tab the pager is showing at that moment.
			ListDataFragment fragment = (ListDataFragment) activity.getFragment(activity.mViewPager.getCurrentItem());
			if(fragment != null){
				fragment.onDoubleClick();
			}
		}
	}
}
