/*
 * A cell with no behavior: LoadView returns null, SetData does nothing, and both click callbacks
 * return false.
 */
package solviza.cell;

import android.view.View;
import android.view.ViewGroup;

public class PersonSelectorCell extends ListCell {

	@Override
	public View LoadView(ViewGroup parent) {
		return null;
	}

	@Override
	public void SetData(int index, Object json, int total) {
	}

	@Override
	public boolean onCellClick(View view, Object json) {
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object json) {
		return false;
	}
}
