/*
 * Shows a person's favorites on two pages, ongoing and ended, inside the pager frame from
 * FramedActivity. getFragment builds a PersonCommodityListFragment per page on first request,
 * passing type 1 or 2 with the person id, logs an analytics page view and caches the fragment.
 * getFragmentTitle labels each tab with its count from mTitleNum. DataEvent refreshes the pager
 * when an event comes from source 1. The navigation bar names the person, or uses the first-person
 * form when the id is the signed-in account's.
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

public class FavorCenter extends FramedActivity implements DataListener {
	protected NavigationBar mNavigationBar;
	/**
	 * One fragment is cached per page, so each page is created, and its analytics event logged,
	 * only once.
	 */
	private Fragment[] fragments = new Fragment[2];
	public static final void launch(Context fromContext, long personId, String name) {
		Intent intent = new Intent();
		intent.putExtra("person_id", personId);
		intent.putExtra("name", name);
		intent.setClass(fromContext, FavorCenter.class);
		fromContext.startActivity(intent);
	}

	@Override
	public void DataEvent(Data data, int from, int status, String msg, Object[] args) {
		if (from == 1) {
			mViewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected int getCount() {
		return 2;
	}

	@Override
	protected Fragment getFragment(int position) {
		if (fragments[position] == null) {
			Fragment fragment = null;
			// A missing person_id extra becomes 0.
			long personId = getIntent().getLongExtra("person_id", 0);
			if (0 == position) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putLong("person_id", personId);
				fragment = new PersonCommodityListFragment();
				fragment.setArguments(bundle);
				MobclickAgent.onEvent(this, "profile_favor_going_pv");
			} else if (1 == position) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				bundle.putLong("person_id", personId);
				fragment = new PersonCommodityListFragment();
				fragment.setArguments(bundle);
				MobclickAgent.onEvent(this, "profile_favor_end_pv");
			}
			fragments[position] = fragment;
		}
		return fragments[position];
	}

	@Override
	protected String getFragmentTitle(int position) {
		String fragmentTitle = null;
		if (position == 0) {
			// Counts above 999 are capped in the label: 1200 shows 进行(999+), 42 shows 进行(42), and
			// a zero or missing count shows the bare word.
			if (mTitleNum != null && mTitleNum.length > 0 && mTitleNum[0] > 0) {
				int count = mTitleNum[0];
				String topText = count > 999 ? "进行(999+)" : "进行(" + count + ")";
				fragmentTitle = topText;
			} else {
				fragmentTitle = "进行";
			}
		} else if (position == 1) {
			if (mTitleNum != null && mTitleNum.length > 0 && mTitleNum[1] > 0) {
				int count = mTitleNum[1];
				String topText = count > 999 ? "结束(999+)" : "结束(" + count + ")";
				fragmentTitle = topText;
			} else {
				fragmentTitle = "结束";
			}
		}
		// Positions other than 0 and 1 return null.
		return fragmentTitle;
	}
	protected void initNavigationBar(View view) {
		mNavigationBar = new NavigationBar(this, view);
		String name = getIntent().getStringExtra("name");
		long personId = getIntent().getLongExtra("person_id", 0);
		// When the person is the signed-in account, 我 replaces the passed name in the his_bao_bei
		// title format.
		if (personId == Common.GetSingletonsInstance().getAccount().getPersonID()) {
			name = "我";
		}
		mNavigationBar.setCenterString(getString(R.string.his_bao_bei, name));
		mNavigationBar.setLeftButtonResource(R.drawable.back_selector);
		mNavigationBar.setNavigationBarClickListener(new FavorCenterBarClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View navigationBarLayout = findViewById(R.id.top);
		// The navigation bar is set up only when the layout contains a view with id top.
		if (navigationBarLayout != null) {
			initNavigationBar(navigationBarLayout);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
