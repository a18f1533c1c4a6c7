/*
 * Delegates counts, items, ids, view types and observers to the wrapped adapter. getView builds
 * each row with the wrapped adapter and then shows or hides its expandable part, depending on
 * whether the row's position is the list's open one.
 */
package solviza.view.expandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import solviza.R;

/**
 * The rows of another adapter, with their R.id.expandable part shown only in the list's open row.
 * The list watches the other adapter's changes directly.
 */
class SlideExpandableAdapter extends BaseAdapter {

	private final ActionSlideExpandableListView listView;
	private final ListAdapter wrapped;

	SlideExpandableAdapter(ActionSlideExpandableListView listView, ListAdapter wrapped) {
		this.listView = listView;
		this.wrapped = wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	/**
	 * View types are passed through so that recycled rows reach getView with the type the wrapped
	 * adapter expects.
	 */
	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		View expandable = view.findViewById(R.id.expandable);
		// Visibility is set on every bind, because a recycled row may still carry the open state
		// of another position. Rows without the id are left as built.
		if (expandable != null)
			expandable.setVisibility(position == listView.expandedPosition ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are attached to the wrapped adapter, so its change notices reach the list
		// without going through this class.
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}
}
