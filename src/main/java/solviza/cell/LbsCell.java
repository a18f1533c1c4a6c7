/*
 * Shows a place's name and address from a JSON item. A missing field shows as empty text, and both
 * click handlers return false for every tap.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.misc.JsonUtils;

public class LbsCell extends ListCell  {
	TextView 		nameText,addressText;
	@Override 
	public View LoadView(ViewGroup parent) 
	{
		LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
		View view               = inflater.inflate(
				2130903164,
				null);
		nameText	  = (TextView)view.findViewById(2131099839);
		addressText	  = (TextView)view.findViewById(2131100183);
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData( int pos,Object data, int type) {
		nameText.setText(JsonUtils.getString(data, "name", ""));
		addressText.setText(JsonUtils.getString(data, "address", ""));
	}

	@Override
	public boolean onCellClick(View view, Object oData) {
		return false;	
	}

	@Override
	public boolean onCellLongClick(View view, Object oData) {
		return false;
	}


}
