package solviza;

import android.view.View;

/**
 * Click handler that runs the fragment's search.
 */
class SearchFragmentClickListener implements View.OnClickListener
{
	
	final SearchListDataFragment fragment;
	/**
	 * Instantiates a new search fragment click listener.
	 *
	 * @param searchListDataFragment the search list data fragment
	 */
	SearchFragmentClickListener(SearchListDataFragment searchListDataFragment)
	{
		fragment = searchListDataFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.applySearch();
	}
	
}
