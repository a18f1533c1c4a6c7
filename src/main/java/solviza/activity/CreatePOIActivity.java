/*
 * Shows a screen for creating a place entry, with a navigation bar and a rounded list of two fixed
 * rows. getDataSource1 fills the dataSource field, so it must run before the SimpleAdapter is
 * built from that field. The adapter maps each row's two keys onto the two text views of
 * listview_middle.
 */
package solviza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import solviza.view.NavigationBar;
import solviza.view.RoundCornerListView;

public class CreatePOIActivity extends BaseActivity  {

	private SimpleAdapter adapter;

	private RoundCornerListView listView = null;
	ArrayList<HashMap<String,Object>> dataSource = null;
	protected NavigationBar mNavigationBar;
	
	/**
	 * Each call replaces dataSource with a new two-row list and returns that same list object.
	 */
	public ArrayList<HashMap<String,Object>> getDataSource1(){
		dataSource = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> temp1 = new HashMap<String,Object>();
		HashMap<String,Object> temp2 = new HashMap<String,Object>();
		
		temp1.put("table1_title","地点：");
		temp1.put("table1_content","必填");
		temp2.put("table1_title","地址：");
		temp2.put("table1_content","选填");
		
		dataSource.add(temp1);
		dataSource.add(temp2);
		return dataSource;
	}
	
	protected void initNavigationBar(View navigationBar) {
		mNavigationBar = new NavigationBar(this, navigationBar);
		mNavigationBar.setLeftButtonResource(R.drawable.back_btn_selector);
		// Only the back button is kept; the right button is hidden on this screen.
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString(R.string.poi_title_create);
		mNavigationBar.setNavigationBarClickListener(new CreatePOINavListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_create_poi_why);
		View navigationBar = findViewById(R.id.navigation);
		// When the layout has no navigation view, mNavigationBar stays null.
		if (navigationBar != null)
			initNavigationBar(navigationBar);
		getDataSource1();
		adapter = new SimpleAdapter(this, dataSource,
				R.layout.listview_middle,
				new String[] {"table1_title","table1_content"},
				new int[]{R.id.table1_title,R.id.table1_content});
		listView = (RoundCornerListView)findViewById(R.id.poi_list);
		listView.setAdapter(adapter);//传入适配器
		listView.setVerticalScrollBarEnabled(false);
	}
	

	
}
