package solviza;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Last-item listener for a search list fragment; reaching the end triggers nothing here.
 */
class SearchFragmentLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	
	final SearchListDataFragment fragment;
	/**
	 * Instantiates a new search fragment last item listener.
	 *
	 * @param searchListDataFragment the search list data fragment
	 */
	SearchFragmentLastItemListener(SearchListDataFragment searchListDataFragment)
	{
		fragment = searchListDataFragment;
	}
	
	@Override
	public void onLastItemVisible()
	{
	}
	
}
