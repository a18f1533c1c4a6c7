package solviza;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener for a search list fragment; refreshing does nothing here, whatever the
 * pulled view.
 */
class SearchFragmentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	
	final SearchListDataFragment fragment;
	/**
	 * Instantiates a new search fragment refresh listener.
	 *
	 * @param searchListDataFragment the search list data fragment
	 */
	SearchFragmentRefreshListener(SearchListDataFragment searchListDataFragment)
	{
		fragment = searchListDataFragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
	
}
