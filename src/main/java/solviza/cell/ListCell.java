/*
 * Base class for list rows. The adapter calls LoadView to build a row view and SetData to bind an
 * item, and it routes taps through the click methods.
 */
package solviza.cell;

import android.view.View;
import android.view.ViewGroup;

import solviza.adapter.AdatperListener;

public abstract class ListCell 
{
	public static final int CELL_POSITION_ONLY_ONE =0;
	public static final int CELL_POSITION_FIRST =1;
	public static final int CELL_POSITION_MIDDLE =2;
	public static final int CELL_POSITION_LAST =3;
	public abstract View LoadView(ViewGroup parent);
	/**
	 * The type is ignored, so every subclass without an override builds the same layout for all
	 * types.
	 */
	public View LoadView(ViewGroup parent,int type)
	{
		return LoadView(parent);
	}
	public abstract void 	SetData( 		int position,			Object 			data,			int maxPosition);
	public abstract 	boolean			onCellClick(View view, Object data);

	public abstract boolean onCellLongClick(View view, Object oData); 
	public AdatperListener mListener;
}
