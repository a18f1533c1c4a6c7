package solviza;

import android.view.View;

/**
 * Click handler that runs the activity's search.
 */
class SearchListClickListener implements View.OnClickListener
{
	
	final SearchListDataActivity activity;
	/**
	 * Instantiates a new search list click listener.
	 *
	 * @param activity the activity
	 */
	SearchListClickListener(SearchListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.applySearch();
	}
	
}
