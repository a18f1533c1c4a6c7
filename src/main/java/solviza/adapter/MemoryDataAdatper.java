/*
 * Abstract adapter over an in-memory indexed collection read through JsonUtils, with an optional
 * header row at position 0. getView picks a ListCell subclass for each item through GetCellType,
 * reuses the cell stored in a recycled view's tag when its class matches, and binds the item, its
 * position and its row type. Item clicks go to the cell first and reach mListener only when the
 * cell does not handle them. Plain view clicks read a type and a value from the view's Hashtable
 * tag.
 */
package solviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import java.util.Hashtable;

import solviza.cell.ListCell;

import util.misc.Environment;
import util.misc.JsonUtils;

public abstract class MemoryDataAdatper extends BaseAdapter implements OnClickListener,
        OnItemClickListener {
    Object data;
    public AdatperListener mListener;
    LayoutInflater inflater;
    int[] environment;
    View headerView;

    public MemoryDataAdatper(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(Object data) {
        // Replacing the data notifies the view, so the counts and rows are read again.
        this.data = data;
        notifyDataSetChanged();
    }

    protected Object GetWrapDataAtIndex(int positon) {
        return JsonUtils.getObject(data, positon);
    }

    protected int GetWrapRowNumber() {
        return JsonUtils.length(data);
    }

    public abstract Class<? extends ListCell> GetCellType(Object item);

    public void SetEnvironment(int[] env) {
        // Copies env and appends this adapter's hash code; getView installs the result through
        // Environment.setEnvironment before building each cell.
        int length = env.length;
        environment = new int[length + 1];
        System.arraycopy(env, 0, environment, 0, length);
        environment[length] = this.hashCode();
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    int getRowType(int position) {
        int rowType;
        // Row type uses the data count without the header: 0 for a sole row, 1 for the first, 3
        // for the last, 2 otherwise; a header plus 3 items gives count 3, so data position 2 is
        // type 3.
        int count = getCount();
        if (this.headerView != null)
            count--;
        if (count == 1)
            rowType = 0;
        else if (position == 0)
            rowType = 1;
        else if (position == count - 1)
            rowType = 3;
        else
            rowType = 2;

        return rowType;
    }

    @Override
    public int getCount() {
        int listDataCount = 0;
        listDataCount = GetWrapRowNumber();
        if (headerView != null)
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
        if (headerView != null) {
            if (position == 0)
                return headerView;
            position--;
        }

        // The header view is never reused as a cell view, because its tag is not a ListCell.
        if (convertView == headerView)
            convertView = null;

        Environment.setEnvironment(environment);
        Object item = this.GetWrapDataAtIndex(position);
        Class<? extends ListCell> klass = GetCellType(item);
        ListCell cell = null;
        View resultView = convertView;

        if (resultView != null) {
            ListCell cellFromTag = (ListCell) resultView.getTag();
            // A recycled view built for a different cell class is dropped and a new cell is
            // created.
            if (cellFromTag.getClass() != klass) {
                resultView = null;
            } else
                cell = cellFromTag;
        }

        if (cell == null) {
            try {
                // Each cell class is created reflectively through its no-argument constructor and
                // takes the adapter's mListener.
                cell = klass.newInstance();
                cell.mListener = this.mListener;
            } catch (Exception e) {
            }
            resultView = cell.LoadView(parent);
        }
        // Here position is already the data index, with the header excluded.
        cell.SetData(position, item, this.getRowType(position));
        return resultView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be a Hashtable holding "type" and "value"; the position
        // passed on is -1.
        if (mListener != null) {
            Hashtable tag = (Hashtable) v.getTag();
            String type = (String) tag.get("type");
            Object value = tag.get("value");
            mListener.onItemClick(type, -1, value);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracts 1 when a header occupies position 0.
        Object item = this.GetWrapDataAtIndex(headerView != null ? position - 1 : position);

        boolean ret = false;
        if (view != null) {
            ListCell cell = (ListCell) view.getTag();
            if (cell != null)
                ret = cell.onCellClick(view, item);
        }

        // The listener receives the raw adapter position, header included, while item was looked
        // up by data index.
        if (!ret && this.mListener != null)
            this.mListener.onItemClick(null, position, item);

    }
}
