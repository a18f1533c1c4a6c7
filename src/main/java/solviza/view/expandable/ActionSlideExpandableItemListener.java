package solviza.view.expandable;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of an ActionSlideExpandableListView folds it open or shut.
 */
class ActionSlideExpandableItemListener implements AdapterView.OnItemClickListener {

	private final ActionSlideExpandableListView listView;

	ActionSlideExpandableItemListener(ActionSlideExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening a row closes whichever row was open before; toggle keeps a single open row.
		listView.toggle(position);
	}
}
