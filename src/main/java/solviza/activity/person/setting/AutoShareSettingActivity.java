/*
 * Settings screen with three checkable list rows, publish, favor and bid, for automatic sharing.
 * On each resume it gets a ShareSetting data object from the factory, asks it to refresh and
 * registers as its listener. When that object reports event 1, loadSettings copies the server
 * flags into checkStates, savedStates and the adapter rows. On stop, settings are posted only if
 * some checkStates entry differs from its savedStates entry.
 */
package solviza.activity.person.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.activity.BaseActivity;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.ShareSetting;
import solviza.view.NavigationBar;
import solviza.view.RoundCornerListView;

import util.misc.JsonUtils;

public class AutoShareSettingActivity extends BaseActivity implements DataListener {
	protected NavigationBar mNavigationBar;	
    private RoundCornerListView listView = null;   
    SimpleAdapter adapter; 
    ArrayList<HashMap<String, Object>> dataSource = null;
    ShareSetting shareSetting;
    /**
     * checkStates holds the shown checkbox values and savedStates the last loaded ones. Indices 0,
     * 1 and 2 match the rows publish, favor and bid.
     */
    boolean[] checkStates = new boolean[3];
    boolean[] savedStates = new boolean[3];
    
    /**
     * Each flag is true when its key equals 1. A missing key defaults to 1, so absent settings
     * show as checked. The method returns false in every case.
     */
    private boolean loadSettings() {
    	Object result = JsonUtils.getObject(shareSetting.getData(), "list");
    	checkStates[0] = (JsonUtils.getInteger(result,"publish", 1) == 1);
    	savedStates[0] = checkStates[0];
    	checkStates[1] = (JsonUtils.getInteger(result,"favor", 1) == 1);
    	savedStates[1] = checkStates[1];
    	checkStates[2] = (JsonUtils.getInteger(result,"bid", 1) == 1);
    	savedStates[2] = checkStates[2];
    	
    	// The three rows must already exist, so getDataSource1 has to run in onCreate before any
    	// data event arrives.
    	dataSource.get(0).put("checkbox", checkStates[0]);
    	dataSource.get(1).put("checkbox", checkStates[1]);
    	dataSource.get(2).put("checkbox", checkStates[2]);
    	return false;    	
    }
    
	@Override
	public void DataEvent(Data data, int event, int id, String msg,
			Object[] param) {
		// Only event 1 from the current shareSetting reloads the rows. Other events, or events
		// from other data objects, are ignored.
		if(data == shareSetting && event == 1)
		{
			loadSettings();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds the query from savedStates, mapping true to 1 and false to 0. For example, saved
	 * states true, false, true give publish=1&favor=0&bid=1. The msg is handed to
	 * ShareSettingSaveListener.
	 */
	void saveSettings(String msg)
	{
		String api = "/share/set_settings.json?&auth_token=&publish=" 
			 + (savedStates[0] ? 1 : 0)
			 + "&favor=" + (savedStates[1] ? 1 : 0)
			 + "&bid=" + (savedStates[2] ? 1 : 0);
		Log.v("setting", "api = " + api);
		Common.GetSingletonsInstance().mMultiTaskManager
			.InvokePostApi(api, null, new ShareSettingSaveListener(this, msg), null, 0);
	}
    
    /**
     * Replaces dataSource with three new rows, each holding a title and a checkbox value of true
     * until loaded values overwrite it.
     */
    public ArrayList<HashMap<String, Object>> getDataSource1() //数据源
    {
    	dataSource = new ArrayList<HashMap<String, Object>>();        
    	HashMap<String, Object> map1 = new HashMap<String, Object>();  
    	HashMap<String, Object> map2 = new HashMap<String, Object>();
    	HashMap<String, Object> map3 = new HashMap<String, Object>();
    	
    	map1.put("table1_title", "发布宝贝"); 
    	map1.put("checkbox",true);  
        map2.put("table1_title", "赞别人的宝贝");  
        map2.put("checkbox",true);
        map3.put("table1_title", "竞拍别人的宝贝");  
        map3.put("checkbox",true);      
        
    	dataSource.add(map1); 
    	dataSource.add(map2);
    	dataSource.add(map3);
    	return dataSource; 
    }
	
    protected void initNavigationBar(View v){	
		mNavigationBar=new NavigationBar(this,v);
		mNavigationBar.setLeftButtonResource(R.drawable.navigation_bar_back_btn_bg);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString("自动分享设置");
		mNavigationBar.setNavigationBarClickListener(new AutoShareNavListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_share_setting_layout);
		View navigationBarView = findViewById(R.id.navigation_bar);
		if(navigationBarView!=null){
			initNavigationBar(navigationBarView);
		}
		adapter = new SimpleAdapter(this, getDataSource1(), R.layout.table1_cell_check_class, 
				new String[]{"table1_title", "checkbox"},
				new int[]{R.id.table1_title_item, R.id.checkbox_item});
		
		listView = (RoundCornerListView) findViewById(R.id.activity_person_center_table1);		
		listView.setAdapter(adapter);	
		listView.setOnItemClickListener( new AutoShareItemClickListener(this)); 
		listView.setVerticalScrollBarEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the refresh and listener registration made in onResume, using the same hashCode
		// key for the cancel.
		shareSetting.cancelRefresh(hashCode());
		shareSetting.RemoveListener(this);
	} 
	
	@Override
	protected void onResume(){
		super.onResume();
		// A ShareSetting is fetched from the data factory on every resume. The refresh is
		// requested before this activity is added as a listener.
		shareSetting = (ShareSetting) Common.GetSingletonsInstance()
				.mDataFactory.CreateData(ShareSetting.class, null);
		shareSetting.refresh(hashCode());
		shareSetting.AddListener(this);	
	}
	
	@Override
	protected void onStop() {
		// Compares the three state pairs and stops at the first difference. If any pair differs,
		// settings are posted with an empty message.
		boolean dirty = false;
        super.onStop();
		for(int i = 0; i < 3; i++)
		{
			if(checkStates[i] != savedStates[i])
			{
				dirty = true;
				break;
			}
		}
		if(dirty)
		{
			saveSettings("");
	        super.onStop();
		}
	}
}
