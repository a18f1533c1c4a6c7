/*
 * Pull-to-refresh callback for a ListView that keeps a reference to its owning list activity. Its
 * refresh handler performs no work.
 */
package solviza;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	
	final ListDataActivity activity;

	ActivityRefreshListener(ListDataActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
	
}
