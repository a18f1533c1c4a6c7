/*
 * Shows eight push-notification toggles and uploads the user's changes when the screen stops.
 * onResume obtains the Preference data object, asks it to refresh and subscribes; a completed
 * refresh reaches DataEvent, which copies the server values into both state arrays and into the
 * checkbox entries of the list. PushItemClickListener records each tap in savedState and in the
 * data source. onStop compares savedState with checkedState and, if any of the eight entries
 * differ, encodes savedState as JSON and posts it; PushSettingHttpListener stores that JSON in the
 * Preference on success.
 */
package solviza.activity.person.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.Preference;
import solviza.view.NavigationBar;
import solviza.view.RoundCornerListView;

import util.misc.JsonUtils;
import util.misc.utils;

public class PushActivity extends BaseActivity implements DataListener {

	Preference preference;
	SimpleAdapter settingsAdapter;

	protected NavigationBar mNavigationBar;

	// 声明一个RoundCornerListView对象
	private RoundCornerListView listView = null;

	// 数据源
	ArrayList<HashMap<String, Object>> dataSource = null;

	/**
	 * checkedState keeps the values last read from the server, and savedState keeps the values
	 * currently shown; index i is row i of dataSource, so both arrays must match the eight rows.
	 */
	boolean[] checkedState = new boolean[8];
	boolean[] savedState = new boolean[8];

	/**
	 * Each key defaults to 1 when missing, so an empty setting turns every toggle on, and any
	 * nonzero value counts as on, e.g. 2 gives true. Writing both arrays makes them equal, which
	 * discards any taps not yet uploaded.
	 */
	private boolean applyServerSettings() {
		Object setting = preference.getData();

		int a1 = JsonUtils.getInteger(setting, "commodity", 1);
		int a2 = JsonUtils.getInteger(setting, "bid", 1);
		int a3 = JsonUtils.getInteger(setting, "notification", 1);
		int a4 = JsonUtils.getInteger(setting, "comment", 1);
		int a5 = JsonUtils.getInteger(setting, "message", 1);
		int a6 = JsonUtils.getInteger(setting, "activity", 1);
		// The keys fill rows 0 to 7 in order, so invite and second_kill fill rows 6 and 7.
		int a8 = JsonUtils.getInteger(setting, "invite", 1);
		int a9 = JsonUtils.getInteger(setting, "second_kill", 1);

		savedState[0] = checkedState[0] = (a1 != 0) ? true : false;
		savedState[1] = checkedState[1] = (a2 != 0) ? true : false;
		savedState[2] = checkedState[2] = (a3 != 0) ? true : false;
		savedState[3] = checkedState[3] = (a4 != 0) ? true : false;
		savedState[4] = checkedState[4] = (a5 != 0) ? true : false;
		savedState[5] = checkedState[5] = (a6 != 0) ? true : false;
		savedState[6] = checkedState[6] = (a8 != 0) ? true : false;
		savedState[7] = checkedState[7] = (a9 != 0) ? true : false;

		// The Boolean goes into each map under the key the adapter binds to the checkbox view.
		dataSource.get(0).put("checkbox", checkedState[0]);
		dataSource.get(1).put("checkbox", checkedState[1]);
		dataSource.get(2).put("checkbox", checkedState[2]);
		dataSource.get(3).put("checkbox", checkedState[3]);
		dataSource.get(4).put("checkbox", checkedState[4]);
		dataSource.get(5).put("checkbox", checkedState[5]);
		dataSource.get(6).put("checkbox", checkedState[6]);
		dataSource.get(7).put("checkbox", checkedState[7]);

		return false;
	}

	@Override
	public void DataEvent(Data data, int operation, int nId, String message,
			Object[] param) {
		// Only operation 1 from the preference object reapplies the settings and redraws the list.
		if (data == preference) {
			switch (operation) {
			case 1: {
				applyServerSettings();
				settingsAdapter.notifyDataSetChanged();
				break;
			}
			}
		}
	}

	/**
	 * Builds a POST URL whose setting parameter is the URL-encoded JSON and hands it to the shared
	 * multi-task manager; the listener keeps the raw JSON to store on success.
	 */
	void uploadSettings(final String settingString) {
		StringBuilder url = new StringBuilder();
		url.append("/setting/set.json?");
		url.append("setting=").append(utils.URLEncode(settingString));
		url.append("&auth_token=");

		Common common = Common.GetSingletonsInstance();
		common.mMultiTaskManager.InvokePostApi(url.toString(), null,
				new PushSettingHttpListener(this,settingString), null,
				0);
	}

	/**
	 * Every row starts checked until the server settings arrive through DataEvent; row order must
	 * match the key order used in applyServerSettings and onStop.
	 */
	public ArrayList<HashMap<String, Object>> getDataSource1() {
		dataSource = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map1.put("table1_title", "宝贝");
		map1.put("checkbox", true);
		map2.put("table1_title", "竞拍");
		map2.put("checkbox", true);
		map3.put("table1_title", "通知");
		map3.put("checkbox", true);
		map4.put("table1_title", "评论");
		map4.put("checkbox", true);
		map5.put("table1_title", "私信");
		map5.put("checkbox", true);
		map6.put("table1_title", "活动");
		map6.put("checkbox", true);
		map7.put("table1_title", "邀请");
		map7.put("checkbox", true);
		map8.put("table1_title", "秒杀");
		map8.put("checkbox", true);
		dataSource.add(map1);
		dataSource.add(map2);
		dataSource.add(map3);
		dataSource.add(map4);
		dataSource.add(map5);
		dataSource.add(map6);
		dataSource.add(map7);
		dataSource.add(map8);

		return dataSource;
	}

	protected void initNavigationBar(View container) {
		mNavigationBar = new NavigationBar(this, container);
		mNavigationBar.setLeftButtonResource(2130838667);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString(2131427379);
		mNavigationBar.setNavigationBarClickListener(new PushNavigationListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(2130903083);

		View navigationBar = this.findViewById(2131099676);
		if (navigationBar != null)
			initNavigationBar(navigationBar);

		// dataSource must exist before the adapter is built and before onResume can trigger a
		// DataEvent.
		getDataSource1();
		{
			// 声明一个SimpleAdapter类型的对象settingsAdapter，并实例化
			settingsAdapter = new SimpleAdapter(this,
					dataSource,
					2130903205,
					new String[] { "table1_title", "checkbox" },
					new int[] { 2131099843, 2131100293 });

			// 获取RoundCornerListView的对象
			listView = (RoundCornerListView) findViewById(2131099705);
			// 绑定菜单视图
			listView.setAdapter(settingsAdapter);
			// 添加监听器
			listView.setOnItemClickListener(new PushItemClickListener(this));
		}

		listView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// preference is assigned only in onResume, so onDestroy relies on onResume having run at
		// least once.
		preference.release();
		preference = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancels the refresh started in onResume, using the same hashCode id, before
		// unsubscribing.
		preference.cancelRefresh(hashCode());
		preference.RemoveListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A Preference is obtained from the data factory on every resume, then refreshed and
		// subscribed to; its result arrives in DataEvent.
		preference = (Preference) Common.GetSingletonsInstance().mDataFactory.CreateData(Preference.class,
				null);
		preference.refresh(hashCode());

		preference.AddListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// on dismiss,compare checkState & savedState
		boolean change = false;
		// The first index that differs is enough to trigger an upload.
		for (int i = 0; i < 8; ++i) {
			if (checkedState[i] != savedState[i]) {
				change = true;
				break;
			}
		}

		if (change) {
			Object o = JsonUtils.New(false);
			// utils.parseInteger turns each Boolean into an integer under the same keys that
			// applyServerSettings reads.
			JsonUtils.setInteger(o, "commodity", utils.parseInteger(Boolean.valueOf(savedState[0])));
			JsonUtils.setInteger(o, "bid", utils.parseInteger(Boolean.valueOf(savedState[1])));
			JsonUtils.setInteger(o, "notification", utils.parseInteger(Boolean.valueOf(savedState[2])));
			JsonUtils.setInteger(o, "comment", utils.parseInteger(Boolean.valueOf(savedState[3])));
			JsonUtils.setInteger(o, "message", utils.parseInteger(Boolean.valueOf(savedState[4])));
			JsonUtils.setInteger(o, "activity", utils.parseInteger(Boolean.valueOf(savedState[5])));
			JsonUtils.setInteger(o, "invite", utils.parseInteger(Boolean.valueOf(savedState[6])));
			JsonUtils.setInteger(o, "second_kill", utils.parseInteger(Boolean.valueOf(savedState[7])));

			// checkedState is left unchanged here; it is rewritten only when a refresh reaches
			// applyServerSettings.
			uploadSettings(JsonUtils.Encode(o));
		}
	}
}
