/*
 * Shows contacts in a pinned-header list backed by a ContactAdapter built on the content resolver.
 * The adapter also handles the list's scroll and item clicks. A letter scroller reports index
 * changes to SelectContactIndexerListener, and a navigation bar sends its button clicks to
 * SelectContactNavListener. onStart binds the adapter's data and onStop recycles it, so the data
 * is loaded again each time the screen becomes visible.
 */
package solviza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import solviza.adapter.ContactAdapter;
import solviza.view.LetterScroller;
import solviza.view.NavigationBar;
import solviza.view.PinnedHeaderListView;

public class SelectContactActivity extends BaseActivity {
	PinnedHeaderListView listView = null;
	ContactAdapter contactAdapter = null;
	LetterScroller letterScroller = null;
	View headerView = null;
	NavigationBar navigationBar = null;

	/**
	 * Sets the title, a back button on the left and a done button on the right;
	 * SelectContactNavListener handles their clicks. It must run after navigationBar is created in
	 * onCreate.
	 */
	private void initNavigationBar() {
		navigationBar.setCenterString("告诉好友");
		navigationBar.setLeftButtonResource(R.drawable.selector_nav_btn_back);
		navigationBar.setRigntButtonString(R.string.done);
		navigationBar
				.setNavigationBarClickListener(new SelectContactNavListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_select_contact);
		
		listView = (PinnedHeaderListView) this.findViewById(R.id.pinned_header_list);
		contactAdapter = new ContactAdapter(getContentResolver());
		listView.setAdapter(contactAdapter);
		listView.setOnScrollListener(contactAdapter);
		listView.setOnItemClickListener(contactAdapter);
		// Inflated against listView without being attached, so its layout params resolve for the
		// list while the list draws it as the pinned header.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_contact_header, listView, false);
		listView.setPinnedHeaderView(headerView);
		
		letterScroller = (LetterScroller) findViewById(R.id.letter_scroller);
		letterScroller.setOnIndexerChangedListener(new SelectContactIndexerListener(this));
		
		navigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
		initNavigationBar();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
		// bindData here and recycle in onStop are a pair; calling either one alone leaves the
		// adapter unbalanced across start and stop.
		contactAdapter.bindData();
	}
	@Override
	protected void onStop() {
		super.onStop();
		contactAdapter.recycle();
	}

}
