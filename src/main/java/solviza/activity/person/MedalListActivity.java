/*
 * Grid of a person's medals. onCreate creates the Medal data object for the person_id extra.
 * onResume refreshes it with this activity's hashCode as tag, registers for events and builds the
 * grid. DataEvent rebuilds the grid when a refresh reports one completion. onPause unregisters and
 * cancels the pending work under the same tag, and onDestroy releases the data object.
 */
package solviza.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.BaseActivity;
import solviza.adapter.MedalAdapter;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.Medal;
import solviza.view.NavigationBar;

import util.misc.DiscreteManagerUtils;
import util.misc.Environment;

public class MedalListActivity extends BaseActivity implements DataListener{
	Medal medal;
	public GridView mGridView;
	protected NavigationBar mNavigationBar;
	
	/**
	 * Both extras are read later: person_id chooses the data and the title, and name fills the
	 * title.
	 */
	public static void launch(Context context,long personID, String name) {
		Intent intent = new Intent(context, MedalListActivity.class);
        intent.putExtra("person_id", personID);
        intent.putExtra("name", name);
        context.startActivity(intent);
	}
	
	@Override
	public void DataEvent(Data d, int dwCompleteQuantity, int dwErrorQuantity, String description, Object[] returnArray) {
		// The grid is rebuilt whenever exactly one completion is reported. The error count is not
		// checked here.
		if(dwCompleteQuantity == 1 ) {
			showMedals();
		}
	}
	
	void showMedals() {
		// Uses the same hashCode tag that onPause passes to DiscreteManagerUtils.Cancel.
		Environment.setEnvironment(new int[]{hashCode()});
		mGridView = (GridView)findViewById(R.id.gvMedal);
		// A new adapter is built over medal.mList on every call, so the grid shows the list as it
		// is at that moment.
		MedalAdapter adapter = new MedalAdapter(this, medal.mList);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new MedalItemClickListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_layout);
		Bundle bundle = this.getIntent().getExtras();
		long personID = bundle.getLong("person_id");
		DataTransit dt = new DataTransit();
		dt.m_lArg0 = personID;
		medal = (Medal) Common.GetSingletonsInstance().mDataFactory.CreateData(Medal.class, dt);
		View titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			initNavigationBar(titleBar);
		}
	}

	protected void initNavigationBar(View titleBar) {
		mNavigationBar = new NavigationBar(this, titleBar);
		mNavigationBar.setLeftButtonResource(R.drawable.icon_back_selector);
		mNavigationBar.hideRight();
		String name = getIntent().getStringExtra("name");
		// When the shown person is the signed-in account, the title uses "我" instead of the passed
		// name.
		if(getIntent().getLongExtra("person_id", 0) == Common.GetSingletonsInstance().getAccount().getPersonID())
			name = "我";
		// The name is formatted into the mSomeMedalTitle string resource.
		mNavigationBar.setCenterString(getString(R.string.mSomeMedalTitle, name));
		mNavigationBar.setNavigationBarClickListener(new MedalNavigationListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		medal.release();
		medal = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The listener is removed before cancelling, so no event arrives while the screen is
		// paused.
		medal.RemoveListener(this);
		medal.CancleOperation(4, hashCode());
		DiscreteManagerUtils.Cancel(new int[]{hashCode()});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh is tagged with hashCode, matching the cancel in onPause.
		medal.Refresh(hashCode());
		medal.AddListener(this);
		// Draws the current list immediately, and DataEvent redraws it when the refresh completes.
		showMedals();
		MobclickAgent.onEvent(this, "profile_medal_list_pv");
	}
}
