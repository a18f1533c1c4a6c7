/*
 * Two-tab pager screen built on FramedActivity: tab 0 holds a PrisonerListFragment and tab 1 a
 * CaughtListFragment, and each fragment is built lazily and cached on first request. On creation
 * it wires up the pager and tab indicator and loads the head texts, and onStart then selects the
 * tab given by the launch intent's index. Switching tabs swaps the head text between two keys of
 * headData. Pressing back sends the ids collected in the first tab to the release endpoint before
 * the normal key handling runs.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;

import solviza.FramedActivity;
import solviza.FramedActivity.SampleFragmentPagerAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.view.NavigationBar;
import solviza.view.indicator.PageTabLabel;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class WantedCenter extends FramedActivity implements DataListener {

	/**
	 * Sets the tab count: getCount returns it and the fragments cache is sized by it, so positions
	 * run from 0 to 1.
	 */
	final int pageCount = 2;
	private Fragment[] fragments = new Fragment[pageCount];

	TextView headText;
	Object headData;
	protected NavigationBar mNavigationBar;

	/**
	 * Without an index extra, onStart falls back to tab 0.
	 */
	public static final void launch(Context context, long person_id, long site_id) {
		Intent intent = new Intent();
		intent.putExtra("person_id", person_id);
		intent.putExtra("site", site_id);
		intent.setClass(context, WantedCenter.class);
		context.startActivity(intent);
	}
	
	public static final void launch(Context context, long person_id, long site_id, int index) {
		Intent intent = new Intent();
		intent.putExtra("person_id", person_id);
		intent.putExtra("site", site_id);
		intent.putExtra("index", index);
		intent.setClass(context, WantedCenter.class);
		context.startActivity(intent);
	}

	/**
	 * Joins the first tab's prisoner ids into a comma-separated list and sends one release
	 * request. Each entry is an Object[] holding an Integer id at 0 and a String name at 1. For
	 * entries with ids 3, 7 and 9, chop_id becomes 3,7,9, and the name given to the result
	 * listener comes from the last entry. An empty list sends nothing.
	 */
	void releaseWarrants() {
		PrisonerListFragment f = (PrisonerListFragment)fragments[0];
		ArrayList<Object> list = f.getPrisoners();
		int len = list.size();
		if (len == 0)
			return;

		int first = (Integer)((Object[])list.get(0))[0];
		String name = (String)((Object[])list.get(list.size() - 1))[1];
		
		String prisoners = "" + first;		
		
		for (int i = 1; i < len; i ++) {
			int prisoner = (Integer)((Object[])list.get(i))[0];		
			Log.v("list", "list=" + prisoner);
			prisoners += "," + prisoner;
		}
		
		String url = "/chopHand/releaseWarrant.json?&auth_token=&chop_id=" + prisoners;
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new WantedCenterResultListener(this, name), null, 0);
	}

	@Override
	protected int getCount() {
		return pageCount;
	}

	@Override
	protected Fragment getFragment(int position) {
		// Caches each created fragment so the pager gets the same instance on later calls; a
		// position other than 0 or 1 stores and returns null.
		if (fragments[position] == null) {

			Fragment f = null;	
			
			long me_id = Common.GetSingletonsInstance().getAccount().getPersonID();
			if (position == 0) {
				f = new PrisonerListFragment();
			} else if (position == 1) {
				// The caught tab's arguments come from the signed-in account's own profile, with
				// invite_code and chop_id defaulting to 0, plus the site extra from the launch
				// intent.
				Bundle bundle = new Bundle();
				Object chop = Common.GetSingletonsInstance().getAccount().getMe().getData();
				bundle.putString("type", "follow");
				bundle.putLong("person_id", me_id);
				bundle.putLong("invite_code", JsonUtils.getLong(chop, "invite_code", 0));
				bundle.putInt("chop_id", JsonUtils.getInteger(chop, "chop_id", 0));
				
				Intent intent = getIntent();
				bundle.putLong("site", intent.getLongExtra("site", 0));
				
				f = new CaughtListFragment();
				f.setArguments(bundle);
			}
			fragments[position] = f;
		}

		return fragments[position];
	}

	@Override
	protected String getFragmentTitle(int position) {
		if (position == 0) {
			return "待通缉";
		} else if (position == 1) {
			return "已归案";
		}
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wanted_center);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(this));
        mIndicator = (PageTabLabel) findViewById(R.id.pageTabLabel);
        
        headText = (TextView)findViewById(R.id.warrant_head_text);
        loadHeadText();
        
        findViewById(R.id.btn_back2).setOnClickListener(new WantedCenterClickListener(this));
        ((TextView)findViewById(R.id.left_title)).setText("抓捕10米外的剁手族");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The release request is sent before super handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releaseWarrants();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void DataEvent(Data data, int field, int error, String key, Object[] object) {
		// Only field 1 redraws the pager; other data events are ignored.
		if (field == 1) {
			mViewPager.getAdapter().notifyDataSetChanged();
		} 
	}

	void loadHeadText() {
		String url = "/chopHand/text.json?&auth_token=";
		WantedTextsListener wl = new WantedTextsListener(this);
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, wl, null, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Intent intent = getIntent();
		int index = intent.getIntExtra("index", 0);
		mIndicator.setCurrentItem(index);
	}

	@Override
	public void onPageSelected(int position) {
		// Tab 0 shows the waiting_head text and any other tab shows list_head, before the base
		// class handles the selection.
		if (position == 0) {
			HyperTextUtils.SetTextViewJson(headText, JsonUtils.getObject(headData, "waiting_head"));
		} else {
			HyperTextUtils.SetTextViewJson(headText, JsonUtils.getObject(headData, "list_head"));
		}
		
		super.onPageSelected(position);
	}

	
}
