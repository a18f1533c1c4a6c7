package solviza;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Last-item listener for a list activity; reaching the end triggers nothing here.
 */
class ActivityLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	
	final ListDataActivity activity;
	/**
	 * Instantiates a new activity last item listener.
	 *
	 * @param activity the activity
	 */
	ActivityLastItemListener(ListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onLastItemVisible()
	{
	}
	
}
