/*
 * Builds the settings screen from three rounded list views, each fed by a SimpleAdapter over a
 * list of hash maps, plus a logout button. The Preference, OtherSnsList and SealList data objects
 * are created in onCreate, subscribed to in onResume, which also asks each to refresh,
 * unsubscribed in onPause and released in onDestroy. Refresh results come back through DataEvent,
 * which rewrites the count shown on the social-network row or the blacklist row and notifies that
 * list's adapter. Row taps go to separate listener classes that reach the adapters through
 * package-private fields.
 */
package solviza.activity.person.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.MyApplication;
import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.OtherSnsList;
import solviza.data.Preference;
import solviza.data.SealList;
import solviza.view.NavigationBar;
import solviza.view.RoundCornerListView;

public class PreferenceActivity extends BaseActivity implements DataListener {

	/**
	 * Created once in onCreate; onResume, onPause and onDestroy use them without null checks, so
	 * they rely on onCreate having run.
	 */
	Preference preference;
	OtherSnsList otherSnsList;
	SealList sealList;

	/**
	 * Package-private so each item-click listener can call notifyDataSetChanged on the adapter of
	 * the list it serves.
	 */
	SimpleAdapter settingsAdapter1;
	SimpleAdapter settingsAdapter2;
	SimpleAdapter settingsAdapter3;

	protected NavigationBar mNavigationBar;

	// 声明一个RoundCornerListView对象
	private RoundCornerListView listView1 = null;
	private RoundCornerListView listView2 = null;
	private RoundCornerListView listView3 = null;

	// 数据源
	ArrayList<HashMap<String, Object>> dataSource1 = null;
	/**
	 * The adapters keep the list instances built in onCreate, so DataEvent edits these maps in
	 * place; calling a getDataSource method again would replace the field but leave the adapter
	 * showing the old list.
	 */
	ArrayList<HashMap<String, Object>> dataSource2 = null;
	ArrayList<HashMap<String, Object>> dataSource3 = null;

	/**
	 * Built during field initialisation, so the logout listener holds this activity before
	 * onCreate runs.
	 */
	private View.OnClickListener buttonClickListener = new LogoutClickListener(this);

	@Override
	public void DataEvent(Data data, int operation, int nId, String message,
			Object[] param) {
		// An identity comparison picks which subscribed data object sent the event.
		if (data == otherSnsList) {
			switch (operation) {
			// Only operation 1 from the social-network list updates the screen; other operations
			// are ignored.
			case 1: {
				int count = otherSnsList.bindSnsCount();
				if (count > 0) {
					// Row 1 is the social-network row: a count of 3 shows the text 3, while a
					// count of 0 removes the key, and SimpleAdapter then binds empty text.
					dataSource1.get(1).put("table1_content", count + "");
				} else {
					dataSource1.get(1).remove("table1_content");
				}
				settingsAdapter1.notifyDataSetChanged();
				break;
			}
			}
		} else if (data == sealList) {
			// Unlike the branch above, any operation from the seal list updates the blacklist row;
			// mList must be non-null here, as in getDataSource3.
			int count = sealList.mList.length;
			if (count > 0) {
				dataSource3.get(0).put("table3_content", count + "");
			} else {
				dataSource3.get(0).remove("table3_content");
			}
			settingsAdapter3.notifyDataSetChanged();
		}
	}

	/**
	 * Row order must match the indexes PushShareItemClickListener switches on: 0 opens
	 * PushActivity, 1 opens SnsListActivity, 2 opens AutoShareSettingActivity.
	 */
	public ArrayList<HashMap<String, Object>> getDataSource1() {
		dataSource1 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map1.put("table1_title", "消息推送");
		map1.put("table1_content", "");
		map1.put("table1_arrow", 2130837513);
		map2.put("table1_title", "绑定社交网络");
		// Reads the bound count synchronously, so otherSnsList must already exist; DataEvent
		// replaces this value once the refresh requested in onResume reports back.
		int count = otherSnsList.bindSnsCount();
		if (count > 0) {
			map2.put("table1_content", count + "");
		} else {
			map2.remove("table1_content");
		}
		map2.put("table1_arrow", 2130837513);
		map3.put("table1_title", "自动分享");
		map3.put("table1_content", "");
		map3.put("table1_arrow", 2130837513);
		dataSource1.add(map1);
		dataSource1.add(map2);
		dataSource1.add(map3);

		return dataSource1;
	}

	/**
	 * Row order must match PreferenceMenuItemClickListener: 0 clears the cache, 1 opens a session,
	 * 2 opens help, 3 checks the version.
	 */
	public ArrayList<HashMap<String, Object>> getDataSource2() {
		dataSource2 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4 = new HashMap<String, Object>();

		// The version row shows the application's version name as its content text.
		String version = MyApplication.getVersionName();

		map1.put("table2_title", "清除缓存");
		map1.put("table2_content", "");
		map1.put("table2_arrow", null);
		map2.put("table2_title", "意见反馈");
		map2.put("table2_content", "");
		map2.put("table2_arrow", 2130837513);
		map3.put("table2_title", "帮助");
		map3.put("table2_content", "");
		map3.put("table2_arrow", 2130837513);
		map4.put("table2_title", "版本");
		map4.put("table2_content", version);
		map4.put("table2_arrow", null);
		dataSource2.add(map1);
		dataSource2.add(map2);
		dataSource2.add(map3);
		dataSource2.add(map4);

		return dataSource2;
	}

	/**
	 * Builds the single blacklist row; index 0 is the row that BlacklistItemClickListener and
	 * DataEvent address.
	 */
	public ArrayList<HashMap<String, Object>> getDataSource3() {
		dataSource3 = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("table3_title", "黑名单");
		int count = sealList.mList.length;
		if (count > 0) {
			map1.put("table3_content", count + "");
		} else {
			map1.remove("table3_content");
		}
		map1.put("table3_arrow", 2130837513);
		dataSource3.add(map1);

		return dataSource3;
	}

	/**
	 * Only the left button stays visible, and its click is handled by
	 * PreferenceNavigationListener.
	 */
	protected void initNavigationBar(View container) {
		mNavigationBar = new NavigationBar(this, container);
		mNavigationBar.setLeftButtonResource(2130838667);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString(2131427378);
		mNavigationBar
				.setNavigationBarClickListener(new PreferenceNavigationListener(
						this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(2130903090);

		// The navigation bar is optional in the layout; without it, no bar listener is set.
		View navigationBar = this.findViewById(2131099676);
		if (navigationBar != null)
			initNavigationBar(navigationBar);

		// The data objects must exist before the getDataSource calls, which read the otherSnsList
		// and sealList counts.
		preference = (Preference) Common.GetSingletonsInstance().mDataFactory.CreateData(Preference.class,
				null);
		otherSnsList = (OtherSnsList) Common.GetSingletonsInstance().mDataFactory.CreateData(
				OtherSnsList.class, null);
		sealList = (SealList) Common.GetSingletonsInstance().mDataFactory.CreateData(SealList.class, null);

		// The data sources are built before the adapters below, which bind these exact list
		// instances.
		getDataSource1();
		getDataSource2();
		getDataSource3();

		// 退出按钮
		Button logout = (Button) this.findViewById(2131099945);
		{
			// 声明一个SimpleAdapter类型的对象settingsAdapter，并实例化
			settingsAdapter1 = new SimpleAdapter(this,
					dataSource1,
					2130903204,
					new String[] { "table1_title", "table1_content",
							"table1_arrow" },
					new int[] { 2131099843, 2131099845, 2131100292 });
			// 获取RoundCornerListView的对象
			listView1 = (RoundCornerListView) findViewById(2131099705);
			// 绑定菜单视图
			listView1.setAdapter(settingsAdapter1);
			// 添加监听器
			listView1.setOnItemClickListener(new PushShareItemClickListener(this));

		}

		{
			// 声明一个SimpleAdapter类型的对象settingsAdapter，并实例化
			settingsAdapter2 = new SimpleAdapter(this,
					dataSource2,
					2130903204,
					new String[] { "table2_title", "table2_content",
							"table2_arrow" },
					new int[] { 2131099843, 2131099845, 2131100292 });
			// 获取RoundCornerListView的对象
			listView2 = (RoundCornerListView) findViewById(2131099840);
			// 绑定菜单视图
			listView2.setAdapter(settingsAdapter2);
			// 添加监听器
			listView2
					.setOnItemClickListener(new PreferenceMenuItemClickListener(
							this));
		}

		{
			// 声明一个SimpleAdapter类型的对象settingsAdapter，并实例化
			settingsAdapter3 = new SimpleAdapter(this,
					dataSource3,
					2130903204,
					new String[] { "table3_title", "table3_content",
							"table3_arrow" },
					new int[] { 2131099843, 2131099845, 2131100292 });
			// 获取RoundCornerListView的对象
			listView3 = (RoundCornerListView) findViewById(2131099944);
			// 绑定菜单视图
			listView3.setAdapter(settingsAdapter3);
			// 添加监听器
			listView3.setOnItemClickListener(new BlacklistItemClickListener(
					this));
		}

		logout.setOnClickListener(buttonClickListener);
		logout.setOnTouchListener(new ButtonTouchFeedbackListener(this, logout));

		listView1.setVerticalScrollBarEnabled(false);
		listView2.setVerticalScrollBarEnabled(false);
		listView3.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After release, nulling the fields drops this activity's references to the data objects.
		preference.release();
		preference = null;

		otherSnsList.release();
		otherSnsList = null;

		sealList.release();
		sealList = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Removing the listeners stops DataEvent from being delivered between onPause and the next
		// onResume.
		preference.RemoveListener(this);
		otherSnsList.RemoveListener(this);
		sealList.RemoveListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listeners are added before the refresh calls, so their results reach DataEvent; each
		// refresh gets this activity's hashCode as its id.
		preference.AddListener(this);
		otherSnsList.AddListener(this);
		sealList.AddListener(this);
		otherSnsList.Refresh(hashCode());
		sealList.Refresh(hashCode());
		preference.refresh(hashCode());
	}
}
