package solviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import solviza.ListDataActivity;
import solviza.adapter.SearchCommodityAdapter;
import solviza.data.DataTransit;
import solviza.data.SearchCommodityList;

/**
 * Commodities found by a search: the extras title, search_word, category_id and search_type pick
 * them (SearchCommodityList); "筛选" narrows them by the type and mail choice made in
 * CommoditySeinorSearchActivity.
 */
public class CommoditySearchResultActivity extends ListDataActivity
{
	static final int REQUEST_SENIOR_SEARCH = 1;

	@Override
	protected void initNavigationBar()
	{
		mNavigationBar.setLeftButtonResource(R.drawable.nav_back);
		mNavigationBar.setCenterString(getIntent().getStringExtra("title"));
		mNavigationBar.setNavigationBarClickListener(new CommoditySearchResultNavListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_search_result);

		// SearchCommodityList(long categoryId, String searchWord, int type) takes these in order.
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = getIntent().getLongExtra("category_id", 0);
		// A category row puts no search_word, so null is passed then.
		transit.m_sArg0 = getIntent().getStringExtra("search_word");
		transit.m_iArg0 = getIntent().getIntExtra("search_type", 0);
		initWith(SearchCommodityList.class, transit, SearchCommodityAdapter.class);
	}

	@Override
	protected void onResume()
	{
		// The adapter is rebuilt on every resume, so the title is set again each time.
		super.onResume();
		((SearchCommodityAdapter) mAdapter).setTitle(getIntent().getStringExtra("title"));
	}

	public void SeniorSearchClick(View v)
	{
		// The filter screen is opened with no extras.
		startActivityForResult(new Intent(this, CommoditySeinorSearchActivity.class), REQUEST_SENIOR_SEARCH);
	}

	/**
	 * A confirmed filter replaces the type (none when search_type is left out) and the mail choice;
	 * the list is asked again when the adapter comes back in onResume, as there is no position to
	 * restore.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only on RESULT_OK, so a cancelled filter keeps the current list.
		if (requestCode == REQUEST_SENIOR_SEARCH && resultCode == RESULT_OK)
		{
			((SearchCommodityList) mData).setData(getIntent().getLongExtra("category_id", 0),
				getIntent().getStringExtra("search_word"), data.getIntExtra("search_type", -1),
				data.getIntExtra("support_mail", -1));
			mPosition = -1;
			// Otherwise the old list state would be applied to the new results.
			mSavedState = null;
		}
	}
}
