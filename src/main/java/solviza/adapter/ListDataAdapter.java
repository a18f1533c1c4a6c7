/*
 * Abstract list adapter that turns the state of a shared ListData into row counts and item lookups
 * for a ListView inside a pull-to-refresh container, and reacts to that data's events, scroll
 * callbacks and refresh callbacks. alloc must run before any other call: it retains listData,
 * registers this adapter as its listener and creates the inflater, and dealloc later unhooks and
 * releases it. When headerView is set, adapter positions are shifted by one. getCount adds
 * trailing rows for the more-data or ending cell and for footerView. Subclasses supply getRawItem,
 * GetCellType and the click handlers.
 */
package solviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import solviza.cell.ListCell;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.ListData;

import util.misc.Environment;

public abstract class ListDataAdapter extends BaseAdapter implements OnScrollListener, OnItemClickListener, OnItemLongClickListener, OnLastItemVisibleListener, OnRefreshListener<ListView>, DataListener {
    public AdatperListener mListener;
    ListData listData;
    /**
     * Caller-supplied environment ids with this adapter's hash code appended by SetEnvironment;
     * dealloc hands the array to Environment.Cancel.
     */
    int[] environment;
    LayoutInflater inflater;
    protected int loadingView = -1;
    PullToRefreshBase<ListView> pullRefresh;
    public String mEmptyDataHint;
    View headerView;
    View footerView;
    View emptyView;
    View loadMoreView;
    /**
     * Holds the key from the last op-1 data event that did not come from operation 1; an
     * operation-1 event clears it to null.
     */
    String pagingKey = null;
    View delayView;
    View endingView;
    View errorView;
    /**
     * 是否隐藏列表到底啦布局
     */
    protected boolean m_bHideEndingView = false;
    /**
     * When false, getCount shows no placeholder row for statuses 1, 2 and unlisted values outside
     * operation 1, so those cases count as 0 rows.
     */
    protected boolean m_bHasErrorCell = true;

    /**
     * Retains listData for the adapter's lifetime and registers it for DataEvent callbacks; each
     * call must be paired with dealloc.
     */
    public void alloc(Context context, ListData listData) {
        this.listData = listData;
        listData.retain();
        inflater = LayoutInflater.from(context);
        listData.AddListener(this);
    }

    public void dealloc() {
        // Order matters: the operation is cancelled and the listener removed while listData is
        // still set, then the reference is cleared and the view is told the data is invalid.
        listData.CancleOperation(5, this.hashCode());
        listData.RemoveListener(this);
        listData.release();
        listData = null;
        notifyDataSetInvalidated();
        Environment.Cancel(environment);
    }

    public void setPullRefresh(PullToRefreshBase<ListView> view) {
        pullRefresh = view;
    }

    /**
     * Reads the raw item count straight from listData.mList, so listData must be non-null, which
     * holds only between alloc and dealloc.
     */
    int getDataCount() {
        return listData.mList.length;
    }

    abstract Object getRawItem(int position);

    public abstract Class<? extends ListCell> GetCellType(Object item);

    /**
     * Index-aware overload that ignores index and delegates to the one-argument form, so
     * subclasses can override either form.
     */
    public Class<? extends ListCell> GetCellType(Object item, int index) {
        return GetCellType(item);
    }

    /**
     * 数据的位置加上头部
     */
    public Object GetDataAtIndex(int position) {
        Object data = null;
        // With a header, position 0 is the header and yields null, and adapter position 3 maps to
        // data index 2.
        if (headerView != null) {
            if (position == 0)
                return null;
            position--;
        }
        if (listData != null) {
            int status = listData.GetStatus();
            // Returns null when operation 1 is running over an empty list, or, outside operation
            // 1, for any status but 3; during operation 1 the existing items stay readable.
            if (listData.IsOperation(1) ? (getDataCount() == 0) : (status != 3))
                return null;

            // Out-of-range indexes, such as the trailing more/ending row or the footer, fall
            // through and return null.
            if (position < getDataCount() && position >= 0)
                data = getRawItem(position);

        }
        return data;
    }

    /**
     * Maps a data position to a type code: 0 for a sole row, 1 for the first, 3 for the last and 2
     * otherwise; with 4 rows, positions 0 to 3 give 1, 2, 2, 3.
     */
    int getRowType(int position) {
        int rowType;
        int rowNumber = getDataCount();
        if (rowNumber == 1)
            rowType = 0;
        else if (position == 0)
            rowType = 1;
        else if (position == rowNumber - 1)
            rowType = 3;
        else
            rowType = 2;

        return rowType;
    }

    @Override
    public int getCount() {
        int listDataCount = 0;
        if (listData != null) {
            int status = listData.GetStatus();
            // While operation 1 runs, an empty list shows one row; a filled list shows its items
            // plus one trailing row, unless there is no more data and m_bHideEndingView is set.
            if (listData.IsOperation(1)) {
                if (getDataCount() == 0) {
                    listDataCount = 1;
                } else {
                    listDataCount = getDataCount();//刷新时
                    if (listData.m_bHasMore) {
                        listDataCount++;
                    } else {
                        if (!m_bHideEndingView)
                            listDataCount++;
                    }
                }
            } else if (status == 2) {
                // Statuses 1, 2 and any unlisted value show one placeholder row, or none when
                // m_bHasErrorCell is false; status 0 always shows none.
                if (!m_bHasErrorCell)
                    listDataCount = 0;
                else
                    listDataCount = 1;
            } else if (status == 0) {
                listDataCount = 0;
            } else if (status == 1) {
                if (!m_bHasErrorCell)
                    listDataCount = 0;
                else
                    listDataCount = 1;
            } else if (status == 3) {
                // Example: 10 items with m_bHasMore false and the ending view not hidden gives 11
                // rows; adding a header and a footer makes it 13.
                listDataCount = getDataCount();

                if (listData.m_bHasMore) {//加载了，有更多数据
                    listDataCount++;
                } else {//加载了，没有更多数据, 到底啦
                    if (!m_bHideEndingView)
                        listDataCount++;
                }
            } else {
                if (!m_bHasErrorCell)
                    listDataCount = 0;
                else
                    listDataCount = 1;
            }
        }

        // Header and footer rows are counted on top of the data rows whatever the status, even
        // when listData is null.
        if (headerView != null)
            listDataCount++;

        if (footerView != null)
            listDataCount++;

        return listDataCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Calls onLastItemVisible whenever the visible window reaches the final row, including
        // when all rows fit on screen, so it can fire on many scroll callbacks in a row.
        if (firstVisibleItem + visibleItemCount >= totalItemCount)
            onLastItemVisible();
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {

        // 对快速滑动的情况下取消下拉刷新及时响应 - 如果还在进行刷新的话,终止刷新
        if (arg0.getFirstVisiblePosition() > 3
                && listData.IsOperation(1)) {
            // Cancellation is keyed by this adapter's hash code, the same key Refresh passes when
            // it starts the refresh.
            listData.CancleOperation(1, this.hashCode());
            if (pullRefresh != null)
                pullRefresh.onRefreshComplete();
        }

    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public abstract boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

    public void Refresh() {
        // Starts a refresh keyed by this adapter's hash code; the view is notified at once only if
        // operation 1 is now running over an empty list, so getCount's single placeholder row
        // appears.
        listData.Refresh(this.hashCode());
        if (listData.IsOperation(1)) {
            if (getDataCount() == 0)
                notifyDataSetChanged();
        }
    }

    public void SetEnvironment(int[] env) {
	/*设置数据的更新人*/
        int length = env.length;
        // Copies env and appends this adapter's hash code, so {7, 9} becomes {7, 9, hash}; the
        // caller's array is not modified.
        environment = new int[length + 1];
        System.arraycopy(env, 0, environment, 0, length);
        environment[length] = this.hashCode();
    }

    @Override
    public void DataEvent(Data data, int operation, int op, String key, Object[] cookie) {
        // Op 4 and op 3 redraw the view only when the event comes from operation 1; every other op
        // always redraws it.
        if (4 == op) {
            if (operation == 1)
                notifyDataSetChanged();
        } else if (3 != op || operation == 1)
            notifyDataSetChanged();

        // After op 1 the pull indicator closes and the list scrolls to the top; the key is kept as
        // pagingKey unless the event came from operation 1, which clears it.
        if (1 == op) {
            if (pullRefresh != null) {
                pullRefresh.onRefreshComplete();
                pullRefresh.getRefreshableView().setSelection(0);
            }
            if (operation == 1)
                pagingKey = null;
            else
                pagingKey = key;
        } else if (2 == op) {
            // On op 2, a child of the ending view is hidden, but only once that view exists.
            if (endingView != null) {
                endingView.findViewById(R.id.ZZHideKeyboardLinearLayout).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void SetHeaderView(View firstView) {
        // The reference comparison skips a redraw when the same view is set again; passing null
        // removes the header row.
        if (headerView != firstView) {
            headerView = firstView;
            notifyDataSetChanged();
        }
    }

    public void SetFooterView(View lastView) {
        if (footerView != lastView) {
            footerView = lastView;
            notifyDataSetChanged();
        }
    }

    public int getFirstVisiblePosition(ListView listView) {
        // Returns 0 without data, -1 when the status is not 3, and otherwise the list's own first
        // visible position; SetFirstVisiblePosition treats that -1 as a signal to refresh.
        int position = -1;
        if (listData == null)
            position = 0;
        else {
            int status = listData.GetStatus();
            if (status != 3)
                position = -1;
            else
                position = listView.getFirstVisiblePosition();
        }

        return position;
    }

    /**
     * 设置默认展开选中的选项
     */
    public void SetFirstVisiblePosition(ListView listView, int position) {
        // A negative position or an empty list triggers Refresh instead of scrolling to the
        // position.
        if (position < 0 || getDataCount() == 0) {
            Refresh();
        } else
            listView.setSelection(position);
    }
}
