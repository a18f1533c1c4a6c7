/*
 * List cell that shows a logo image and a name taken from each item's JSON. It ignores taps and
 * long presses, because both handlers return false. LoadView must run before SetData, since
 * SetData writes into the views that LoadView looks up.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class UncaughtCell extends ListCell
{
	ImageDownloadView logoView;
	TextView nameView;
	ImageView iconView;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903182, null);
		logoView = (ImageDownloadView) view.findViewById(R.id.logo);
		nameView = (TextView) view.findViewById(R.id.name);
		iconView = (ImageView) view.findViewById(2131100185);
		return view;
	}
	
	@Override
	public boolean onCellClick(View v, Object commodity)
	{
		// Returning false leaves the click unhandled by this cell.
		return false;
	}
	
	@Override
	public boolean onCellLongClick(View v, Object commodity)
	{
		return false;
	}
	
	@Override
	public void SetData(int position, Object cellInfo, int taskflag)
	{
		// A missing "logo" or "name" key yields null, which is passed on as is.
		String logo = JsonUtils.getString(cellInfo, "logo", null);
		String name = JsonUtils.getString(cellInfo, "name", null);
		logoView.setImageUrl(logo, 2);
		nameView.setText(name);
	}
}
