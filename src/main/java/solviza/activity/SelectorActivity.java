/*
 * Shows a list filled by an adapter class that the caller names, and returns the item the user
 * taps. luanchForResult packs the adapter class and a title id into the Intent. initView builds
 * the adapter by reflection and makes it the list's data, scroll and click handler. The adapter
 * then calls onItemClick, which returns the chosen item and finishes.
 */
package solviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

import solviza.adapter.AdatperListener;
import solviza.adapter.SelectorAdapter;
import solviza.view.LetterScroller;
import solviza.view.NavigationBar;
import solviza.view.PinnedHeaderListView;

public class SelectorActivity extends BaseActivity implements AdatperListener {
	PinnedHeaderListView 	listView = null;
	private View 			headerView = null;
	protected NavigationBar	mNavigationBar;
	protected SelectorAdapter	mAdapter;
	
	private LetterScroller	letterScroller = null;

	/**
	 * Does nothing when adapter is null. The Class object travels as a Serializable extra.
	 */
	public static void luanchForResult(final Activity invoker, final int nav_center_id, final Class<? extends SelectorAdapter> adapter, final int REQUEST_CODE) {
		//start activity for result
		if (adapter != null) {
			Intent it = new Intent();
			it.putExtra("invoker", invoker.hashCode());
			it.putExtra("navCenterStr", nav_center_id);
			it.putExtra("adapter", adapter);
			
			it.setClass(invoker, SelectorActivity.class);
			invoker.startActivityForResult(it, REQUEST_CODE);
			invoker.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}
	}
	
	@Override
	public Object Ask(String type, Object tag) {
		return null;
	}

	
	protected void initNavigationBar()
	{
		mNavigationBar.setCenterString(getIntent().getIntExtra("navCenterStr",0));
		mNavigationBar.setLeftButtonResource(R.drawable.navbar_back_button);
		
		mNavigationBar.setNavigationBarClickListener(new SelectorNavListener(this));
	}
	
	protected void initView() 
	{
		listView = (PinnedHeaderListView) findViewById(R.id.customer_list_view);
		headerView = LayoutInflater.from(this).inflate(R.layout.element_tab_selector, listView, false);
		listView.setPinnedHeaderView(headerView);

		mNavigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
		// Must come after mNavigationBar is built, since initNavigationBar uses it.
		initNavigationBar();
		
		Bundle arg = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		Class<? extends SelectorAdapter> adapterClass = (Class<? extends SelectorAdapter>) arg.get("adapter");
		try {
			// The adapter class needs an accessible no-argument constructor. Any reflection
			// failure is rethrown unchecked, so the screen fails to open.
			mAdapter = adapterClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		letterScroller = (LetterScroller) findViewById(R.id.customer_scroller_view);
		letterScroller.setOnIndexerChangedListener(new SelectorIndexerListener(this));
		
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(mAdapter);
		listView.setOnItemClickListener(mAdapter);
		
		mAdapter.setItemListener(this);
	}
	
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentViewInChild();

		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mAdapter != null) {
			mAdapter.recycle();
		}
		listView.setAdapter(null);
	}

	
	@Override
	public void onItemClick(String source, int position, Object data) {
		//返回选好的数据
		Intent it = new Intent();
		// The item at the tapped position must be Serializable, or this cast throws
		// ClassCastException.
		it.putExtra("select", (Serializable)mAdapter.getItem(position));
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	@Override
	public void onItemLongClick(String source, int position, Object data) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on initView having created mAdapter during onCreate.
		mAdapter.refresh();
	}

	/**
	 * Subclasses may swap the layout, but it must still hold the list, navigation bar and scroller
	 * ids that initView looks up.
	 */
	protected void setContentViewInChild() {
		setContentView(R.layout.activity_selector);
	}

}
