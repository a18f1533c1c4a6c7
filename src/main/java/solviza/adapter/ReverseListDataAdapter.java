/*
 * Lays out mList in reverse order: after an optional header comes the load-more row when
 * m_bHasMore is set, then entries from the last index down to 0, then an optional no-more row and
 * the footer. Error rows set their text inline instead of through setErrorView. Clicks undo the
 * reversal through getCount before indexing mList. Reaching the last row or pulling to refresh
 * does nothing here.
 */
package solviza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import solviza.cell.ListCell;

import util.misc.Environment;

public abstract class ReverseListDataAdapter extends ListDataAdapter
{
	@Override
	Object getRawItem(int position)
	{
		return listData.mList[position];
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This uses the same Environment key as the binding below: the ids in environment plus the
		// recycled view's hash code.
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
			position--;
		}
		
		int cc = getDataCount();
		int status = listData.mStatus;
		
		if(listData.IsOperation(1))
		{
			// The loading view appears only when mList is empty, not when getDataCount is 0.
			if(listData.mList.length == 0)
			{
				if(emptyView == null)
				{
					if( loadingView > 0 )
					{
						emptyView = inflater.inflate(loadingView, null);
					}
					else
					{
						emptyView = inflater.inflate(R.layout.list_loading_head_item, null);
					}
				}
				return emptyView;
			}			
		}
		else if(status != 0)
		{
			if(status == 1 )
			{
				if(m_bHasErrorCell)
				{
					if(loadMoreView == null)
					{
						loadMoreView = inflater.inflate(R.layout.list_error_item, null);
					}
					// With status 1 the text depends on getCount(): zero shows mEmptyDataHint or a
					// fixed fallback, and anything else shows a different fixed message.
					if(getCount() == 0) {
						if(mEmptyDataHint != null) 
						{
							TextView mEmpty = (TextView) loadMoreView.findViewById(R.id.emptyView);
							mEmpty.setText(mEmptyDataHint);
						}
						else
						{
							TextView mEmpty = (TextView) loadMoreView.findViewById(R.id.emptyView);
							mEmpty.setText("这里什么都没有，看看别的吧");
						}
					} else {
						TextView mEmpty = (TextView) loadMoreView.findViewById(R.id.emptyView);
						mEmpty.setText("现在连接不上网络，请稍后再试");
					}
					return loadMoreView;
				}
			}
			else if(status == 2)
			{
				if(m_bHasErrorCell)
				{
					if(loadMoreView == null)
					{
						loadMoreView = inflater.inflate(R.layout.list_error_item, null);
					}
					if(mEmptyDataHint != null) 
					{
						TextView mEmpty = (TextView) loadMoreView.findViewById(R.id.emptyView);
						mEmpty.setText(mEmptyDataHint);
					}
					else
					{
						TextView mEmpty = (TextView) loadMoreView.findViewById(R.id.emptyView);
						mEmpty.setText("这里什么都没有，看看别的吧");
					}
								
					return loadMoreView;
				}
			}
		}
		
		int p = position;
		// With m_bHasMore set, the load-more row takes the first slot after the header and every
		// later row shifts down one.
		if ( 0 == p && listData.m_bHasMore )
		{
			if ( endingView == null )
			{
				endingView = inflater.inflate(R.layout.list_loading_item, null);
				Button btnLoadMore = (Button) endingView.findViewById(R.id.buttonMore);
				btnLoadMore.setOnClickListener(new ReverseMoreClickListener(this)); 
			}
			
			View pb = endingView.findViewById(R.id.pb);
			if( listData.IsOperation(2) )
			{
				pb.setVisibility(View.VISIBLE);
			}
			else 
			{
				pb.setVisibility(View.INVISIBLE);
			}
			return endingView;
		}
		
		if ( listData.m_bHasMore )
		{
			// Example with 3 entries, count 3, m_bHasMore set and no header: position 0 is the
			// load-more row; positions 1 to 3 give p 0 to 2 and show mList[2], mList[1], mList[0];
			// position 4 gives p 3, the no-more row or the footer.
			p--;
		}
		
		if(p == cc)
		{
			if(!m_bHideEndingView)
			{ 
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
		
		if(++cc == p)
		{
			return footerView;
		}
		
		if(convertView == emptyView || convertView == loadMoreView || convertView == endingView
			|| convertView == errorView || convertView == headerView || convertView == footerView )
		{
			convertView = null;
		}
		
		// p counts from the top, so it is mirrored into an mList index here, while SetData below
		// still receives p.
		Object item = getRawItem(listData.mList.length - p - 1);
		Class<? extends ListCell> t = GetCellType(item);
		ListCell cell = null;
		if(convertView != null)
		{
			cell = (ListCell) convertView.getTag();
			// Unlike the forward adapter, a view with no cell in its tag is also dropped.
			if(cell == null || cell.getClass() != t)
			{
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
			catch(Exception e) {}
			convertView = cell.LoadView(parent);
		}
		
		int evs[] = new int[environment.length + 1];
		System.arraycopy(environment, 0, evs, 0, environment.length);
		evs[environment.length] = convertView.hashCode();
		Environment.setEnvironment(evs);
		cell.SetData(p, item, getRowType(p));
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		if(pullRefresh != null)
		{
			--position;
		}
		
		// Example: with pullRefresh set and getCount() at 5, tapped position 3 becomes 2, then 5 -
		// 2 - 1 = 2. A header then subtracts one more before the range check.
		position = (getCount() - position - 1);
		
		if(headerView != null)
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
				// The cell may consume the tap; otherwise mListener receives the mirrored index
				// and its item.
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
		if(pullRefresh != null)
		{
			--position;
		}
		
		position = (getCount() - position - 1);
		
		if(headerView != null)
		{
			position--;
		}	
		
		if(position >= getDataCount() || position < 0)
		{
			// Long clicks report true even when they are ignored as out of range.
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
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) 
	{
	}
}
