/*
 * Renders a friend row with a selection checkbox. The adapter listener owns the selection, and the
 * cell asks it through mListener.Ask using the keys "is_selected", "add" and "remove".
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class FriendCell extends ListCell  {
	TextView  		sectionHeader	;
	CheckBox  		selectBox;
	ImageDownloadView avatar;
	TextView 		nameText;
	long 			personId;
	@Override 
	public View LoadView(ViewGroup parent) 
	{
		LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
		View view               = inflater.inflate(
				2130903126,
				null);

		sectionHeader = (TextView)view.findViewById(2131100023);
		selectBox	  = (CheckBox)view.findViewById(2131100093);
		avatar		  = (ImageDownloadView)view.findViewById(2131100525);
		nameText	  = (TextView)view.findViewById(2131100095);
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData( int pos,Object data, int type) {
		// The section header appears only above the row at position 0.
		if(pos	==0)		sectionHeader	.setVisibility(View.VISIBLE);
		else				sectionHeader	.setVisibility(View.GONE);
		personId	= JsonUtils.getLong(data, "person_id", 0);
		String name =JsonUtils.getString(data, "name", "");
		nameText	.setText(name);
		avatar		.setImageUrl(JsonUtils.getString(data, "logo", ""), 2);
		// Ask returns an Object that is unboxed to boolean, so a null answer would throw a
		// NullPointerException.
		boolean selected = (Boolean) mListener.Ask("is_selected",data );
		selectBox.setChecked(selected);
	}

	@Override
	public boolean onCellLongClick(View view, Object oData) {
		return false;
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// The checkbox is ticked only if the listener accepts the add, so the listener can refuse
		// a selection. A remove always unticks the box.
		if(!selectBox.isChecked()){
			boolean ret = (Boolean) mListener.Ask("add",data);
			selectBox.setChecked(ret);
		}else{
			mListener.Ask("remove", data);
			selectBox.setChecked(false);
		}			
		return true;
	}

}
