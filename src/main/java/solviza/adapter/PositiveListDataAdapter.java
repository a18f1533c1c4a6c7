/*
 * Renders mList top to bottom in a ListView: an optional header at position 0, the data rows, one
 * trailing row (load-more button, no-more row or footer), and then the footer. Loading, error and
 * trailing views are inflated once into inherited fields and never given to a cell. Data rows are
 * bound by ListCell subclasses kept in each view's tag. The click, long-click, last-item and
 * refresh callbacks map list positions back to data indices before calling the cell or mListener.
 */
package solviza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import solviza.cell.ListCell;

import util.misc.Environment;

public abstract class PositiveListDataAdapter extends ListDataAdapter
{
	@Override
	Object getRawItem(int position)
	{
		return listData.mList[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled data view first cancels what Environment holds under the environment ids plus
		// that view's hash code, the same key that is set again before binding below.
		if(convertView != null && convertView != emptyView && convertView != loadMoreView && convertView != endingView
				&& convertView != errorView && convertView != headerView && convertView != footerView )
		{
			int evs[] = new int[environment.length + 1];
			System.arraycopy(environment, 0, evs, 0, environment.length);
			evs[environment.length] = convertView.hashCode();
	        Environment.Cancel(evs);		
		}
		
		if(headerView != null)
		{
			if(position == 0)
			{
				return headerView;
			}
			// From here on, position is a data index. With a header and 3 rows, list positions 1
			// to 3 map to data 0 to 2, and position 4 reaches the trailing row.
			position--;
		}
		
		int cc = getDataCount();
		int status = listData.mStatus;
		
		// While operation 1 runs and there is no data, the whole list is the loading view, taken
		// from loadingView when it is positive and from the default layout otherwise.
		if(listData.IsOperation(1))
		{
			if(getDataCount() == 0)
			{
				if(emptyView == null)
				{
					if( loadingView > 0 )
					{
						emptyView = inflater.inflate(loadingView, null);
					}
					else
					{
						// 下拉刷新，首次载入的界面
						emptyView = inflater.inflate(R.layout.list_loading_head_item, null);
					}
				}				
				return emptyView;
			}			
		}
		else if(status != 0)
		{
			// Status 1 shows pagingKey in the error row and status 2 shows mEmptyDataHint. Without
			// m_bHasErrorCell, both fall through to normal rows.
			if(status == 1 )
			{
				if(m_bHasErrorCell)
				{
					if(loadMoreView == null)
					{
						loadMoreView = loadErrorView( inflater );
					}
					setErrorView( loadMoreView, false );
					return loadMoreView;
				}
			}
			else if(status == 2)
			{
				if(m_bHasErrorCell)
				{
					if(loadMoreView == null)
					{
						loadMoreView = loadErrorView( inflater );
					}
					setErrorView( loadMoreView, true );
					return loadMoreView;
				}
			}
		}
		
		if(position == cc)
		{
			// 获取更多
			if(listData.m_bHasMore)
			{
				if(endingView == null)
				{
					endingView = inflater.inflate(R.layout.list_loading_item, null);
					Button btnLoadMore = (Button) endingView.findViewById(R.id.buttonMore);
					btnLoadMore.setOnClickListener(new MoreClickListener(this)); 
				}
				
				View pb = endingView.findViewById(R.id.pb);
				if(listData.IsOperation(2))
				{
					pb.setVisibility(View.VISIBLE);
				}
				else
				{
					pb.setVisibility(View.INVISIBLE);
				}
				return endingView;
			}
			else if(!m_bHideEndingView)
			{ 
				// 没有更多数据时，普通列表
				if(errorView == null)
				{
					errorView = inflater.inflate(R.layout.list_no_more_item, null);
				}
				return errorView;
			}
			else if(footerView != null) 
			{
				return footerView;
			}
		}
		
		if(++cc == position)
		{
			return footerView;
		}
		
		// Placeholder views carry no cell, so they are never reused for data.
		if(convertView == emptyView || convertView == loadMoreView || convertView == endingView
			|| convertView == errorView || convertView == headerView || convertView == footerView )
		{
			convertView = null;
		}
		
		Object item = getRawItem(position);
		// The list position is passed as the row type, which lets subclasses choose a cell per
		// row.
		Class<? extends ListCell> t = GetCellType(item, position);
		ListCell cell = null;
		if(convertView != null)
		{
			cell = (ListCell) convertView.getTag();
			// A view whose tag holds another cell class is discarded. A null tag also leads to a
			// new cell being created below.
			if(cell != null && cell.getClass() != t)
			{
				// 类型不一致，不能Reuse
				convertView = null;
				cell = null;
			}
		}
		
		if(cell == null)
		{
			try
			{
				cell = t.newInstance();
				cell.mListener = mListener;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			convertView = cell.LoadView(parent, position);
		}
		
		int evs[] = new int[environment.length + 1];
		System.arraycopy(environment, 0, evs, 0, environment.length);
		evs[environment.length] = convertView.hashCode();
		Environment.setEnvironment(evs);
		cell.SetData(position, item, getRowType(position));
		return convertView;
	}
	
	protected View loadErrorView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.list_error_item, null);
	}
	
	/**
	 * When isPullRefresh is true, emptyView shows mEmptyDataHint; when false, it shows pagingKey.
	 * Subclasses can override this to change more of the row.
	 */
	protected void setErrorView(View pb, boolean isPullRefresh)
	{
		if(isPullRefresh)
		{
			if(mEmptyDataHint != null)
			{
				TextView mEmpty = (TextView) pb.findViewById(R.id.emptyView);
				mEmpty.setText(mEmptyDataHint);
			}
			else
			{
				TextView mEmpty = (TextView) pb.findViewById(R.id.emptyView);
				mEmpty.setText(mEmptyDataHint);
			}
		}
		else
		{
			TextView mEmpty = (TextView) pb.findViewById(R.id.emptyView);
			mEmpty.setText(pagingKey);
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		// The position is shifted back by one for the header and by one more when pullRefresh is
		// set; out-of-range taps are then ignored.
		if(headerView != null)
		{
			--position;
		}
		if(pullRefresh != null)
		{
			position--;
		}
		
		if(position >= getDataCount() || position < 0)
		{
			return;
		}
		
		boolean b = false;
		if(view != null)
		{
			ListCell cell = (ListCell) view.getTag();
			if(cell != null)
			{
				// The cell handles the tap first; mListener gets the item only if onCellClick
				// returns false.
				b = cell.onCellClick(view, getRawItem(position));
			}
		}
		
		if(!b && mListener != null)
		{
			mListener.onItemClick(null, position, getRawItem(position));
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id)
	{
		if(headerView != null)
		{
			--position;
		}
		if(pullRefresh != null)
		{
			position--;
		}
		
		if(position >= getDataCount() || position < 0)
		{
			return true;
		}
		
		boolean b = false;
		if(view != null)
		{
			ListCell cell = (ListCell) view.getTag();
			if(cell != null)
			{
				b = cell.onCellLongClick(view, getRawItem(position));
			}
		}
		
		if(!b && mListener != null)
		{
			mListener.onItemLongClick(null, position, getRawItem(position));
		}
		return true;
	}
	
	@Override
	public void onLastItemVisible()
	{
		if(listData != null)
		{
			if(endingView != null)
			{
				// Shows the progress bar right away and asks listData for more, passing this
				// adapter's hash code.
				endingView.findViewById(R.id.pb).setVisibility(View.VISIBLE);
			}
			listData.GetMore(hashCode());
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		Refresh();
	}
}
