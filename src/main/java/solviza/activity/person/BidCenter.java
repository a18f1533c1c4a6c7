/*
 * Shows a three-tab pager of one person's auction lists, taking the person ID and name from the
 * intent that launch builds. Fragments are created lazily per tab and cached, each tab title shows
 * a capped count from the inherited title-count array, and a data event with code 1 refreshes the
 * pager adapter. The title uses "我" when the ID is the signed-in account's own.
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

public class BidCenter extends FramedActivity implements DataListener {

	protected NavigationBar mNavigationBar;
	/**
	 * One cached fragment per tab, sized to the 3 pages returned by getCount.
	 */
	private Fragment fragments[] = new Fragment[3];

	@Override
	public void DataEvent(Data from, int event_code, int result,
			String result_desc, Object[] data_update) {
		// Refreshes the pager only for event code 1.
		if (event_code == 1) {
			mViewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected int getCount() {
		return 3;
	}

	@Override
	protected Fragment getFragment(int index) {
		// Builds each tab's fragment once, so its list type and the analytics event are set only
		// on first access.
		if (fragments[index] == null) {
			long person_id = getIntent().getLongExtra("person_id", 0L);
			Fragment f = null;
			if (index == 1) {
				Bundle bundle = new Bundle();
				// Tab 1 uses list type 3, tab 2 uses type 4 and tab 0 uses type 9, each logging
				// its own page-view event.
				bundle.putInt("type", 3);
				bundle.putLong("person_id", person_id);
				f = new PersonCommodityListFragment();
				f.setArguments(bundle);
				MobclickAgent.onEvent(this, "profile_bid_going_pv");
			} else if (index == 2) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putLong("person_id", person_id);
				f = new PersonCommodityListFragment();
				f.setArguments(bundle);
				MobclickAgent.onEvent(this, "profile_bid_success_pv");
			} else if (index == 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 9);
				bundle.putLong("person_id", person_id);
				f = new PersonCommodityListFragment();
				f.setArguments(bundle);
				MobclickAgent.onEvent(this, "profile_bid_wait_pv");
			}
			fragments[index] = f;
		}
		return fragments[index];
	}

	@Override
	protected String getFragmentTitle(int index) {
		String text = null;
		if (index == 1) {
			// Tab order and count order differ: tab 1 reads mTitleNum[0], tab 2 reads mTitleNum[1]
			// and tab 0 reads mTitleNum[2].
			if (mTitleNum != null && mTitleNum.length > 0 && mTitleNum[0] > 0) {
				// A count of 1200 shows as "进行(999+)", 7 as "进行(7)", and 0 or no counts as plain
				// "进行".
				if (mTitleNum[0] > 999) {
					text = "进行(999+)";
				} else
					text = "进行(" + mTitleNum[0] + ")";
			} else
				text = "进行";
		} else if (index == 2) {
			if (mTitleNum != null && mTitleNum.length > 0 && mTitleNum[1] > 0) {
				if (mTitleNum[1] > 999) {
					text = "成功(999+)";
				} else
					text = "成功(" + mTitleNum[1] + ")";
			} else
				text = "成功";
		} else if (index == 0) {
			if (mTitleNum != null && mTitleNum.length > 0 && mTitleNum[2] > 0) {
				if (mTitleNum[2] > 999) {
					text = "待收货(999+)";
				} else
					text = "待收货(" + mTitleNum[2] + ")";
			} else
				text = "待收货";
		}
		return text;
	}

	protected void initNavigationBar(View rootView) {
		mNavigationBar = new NavigationBar(this, rootView);
		String intentName = getIntent().getStringExtra("name");
		long id = getIntent().getLongExtra("person_id", 0L);
		// The signed-in account's own ID shows as "我"; any other ID shows the name from the
		// intent.
		String name = id == Common.GetSingletonsInstance().getAccount()
				.getPersonID() ? "我" : intentName;
		mNavigationBar.setCenterString(getString(R.string.auction_center_title,
				name));
		mNavigationBar.setLeftButtonResource(R.drawable.selector_title_back_btn);
		mNavigationBar.setNavigationBarClickListener(new BidCenterNavListener(
				this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = findViewById(R.id.activity_root);
		// Without an activity_root view the navigation bar is not created.
		if (rootView != null) {
			initNavigationBar(rootView);
		}
	}

	public static final void launch(Context context, long person_id,
			String person_name) {
		// Stores the person_id and name extras that the fragments and the navigation bar read
		// later.
		Intent intent = new Intent();
		intent.putExtra("person_id", person_id);
		intent.putExtra("name", person_name);
		intent.setClass(context, BidCenter.class);
		context.startActivity(intent);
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
