/*
 * Pull-to-refresh callback that holds the SnsPersonController that registered it. Its refresh
 * handler performs no work, and bindData later replaces it with the adapter.
 */
package solviza;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	
	final SnsPersonController controller;

	PersonRefreshListener(SnsPersonController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
}
