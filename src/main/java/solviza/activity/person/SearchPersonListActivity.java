/*
 * Screen for searching users. It sets the search layout and builds its own navigation bar with a
 * back button and the search title. It then binds PersonSearchList to SearchPersonAdapter.
 */
package solviza.activity.person;

import android.os.Bundle;
import android.view.View;

import solviza.SearchListDataActivity;
import solviza.adapter.SearchPersonAdapter;
import solviza.data.PersonSearchList;
import solviza.view.NavigationBar;

public class SearchPersonListActivity extends
		SearchListDataActivity {
	
	protected NavigationBar mNavigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_data);
		// The bar is built from the layout just set, before initWith runs.
		initNavigationBar(findViewById(R.id.all_navigation_bar));
		initWith(PersonSearchList.class, null, SearchPersonAdapter.class);
	}
	
	protected void initNavigationBar(View navigationBar) {
		mNavigationBar = new NavigationBar(this, navigationBar);
		mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterString(R.string.search_name);
		mNavigationBar.setNavigationBarClickListener(new SearchPersonListNavListener(this));
	}
}
