/*
 * Last-item-visible callback that holds the SnsPersonController it was registered for. Its handler
 * performs no work.
 */
package solviza;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener
{
	
	final SnsPersonController controller;

	PersonLastItemListener(SnsPersonController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onLastItemVisible()
	{
	}
}
