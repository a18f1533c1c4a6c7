package solviza;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh listener for a search list activity; refreshing does nothing here.
 */
class SearchListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	
	final SearchListDataActivity activity;
	/**
	 * Instantiates a new search list refresh listener.
	 *
	 * @param activity the activity
	 */
	SearchListRefreshListener(SearchListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
	
}
