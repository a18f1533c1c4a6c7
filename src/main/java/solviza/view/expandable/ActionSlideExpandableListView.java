package solviza.view.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows fold: the part of a row with the id R.id.expandable shows only while that row
 * is open. A tap on a row opens it and closes the one open before; a tap on the open row closes
 * it.
 */
public class ActionSlideExpandableListView extends ListView {

	/**
	 * The open row, -1 for none.
	 */
	int expandedPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
		// Rows fold only through this listener; a later setOnItemClickListener replaces it.
		setOnItemClickListener(new ActionSlideExpandableItemListener(this));
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new ActionSlideExpandableItemListener(this));
	}

	/**
	 * Shows the rows of adapter, all folded.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The open position of an old adapter means nothing in the new one.
		expandedPosition = -1;
		// A null adapter clears the list rather than being wrapped.
		super.setAdapter(adapter == null ? null : new SlideExpandableAdapter(this, adapter));
	}

	/**
	 * Opens the row at position, or closes it when it is the open one.
	 */
	void toggle(int position) {
		// Only a single position is kept, so at most one row is open at a time.
		expandedPosition = expandedPosition == position ? -1 : position;
		// invalidateViews rebinds the visible rows, so getView shows the new open row.
		invalidateViews();
	}
}
