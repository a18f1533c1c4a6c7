package solviza;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Last-item listener for a search list activity; reaching the end does nothing here.
 */
class SearchListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	
	final SearchListDataActivity activity;

	/**
	 * Instantiates a new search list last item listener.
	 *
	 * @param activity the activity
	 */
	SearchListLastItemListener(SearchListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLastItemVisible()
	{
	}
	
}
