/*
 * Inflates a row with a logo image and a name, keeps both child views on the cell, and fills them
 * from a JSON item. Neither click nor long click is handled; both handlers return false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class BlackCell extends ListCell
{
	ImageDownloadView logoView;
	TextView nameView;
	RelativeLayout container;

	/**
	 * Must run before SetData, which writes into the views kept here. Storing the cell as the
	 * view's tag lets code holding only the view get back to this cell.
	 */
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903111, null);
		container = (RelativeLayout)view.findViewById(2131100006);
		this.logoView = (ImageDownloadView)this.container.findViewById(2131100542);
		this.nameView = (TextView)view.findViewById(2131100007);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// Missing "logo_url" or "name" values fall back to the empty-string defaults passed here.
		this.logoView.setImageUrl(JsonUtils.getString(data, "logo_url", ""), 2);
		this.nameView.setText(JsonUtils.getString(data, "name", ""));
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		return false;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
}
