/*
 * Grid showing one page of emotion items in the emotion panel. The constructor binds a
 * SmileyBaseAdapter and an item click listener, passing both this grid. The static accessors
 * expose this grid's page settings to other classes in the package. setParameters fills in the
 * type, page index, total count, items per page, page count and column count. The column width
 * comes from a dimension resource.
 */
package solviza.msg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EmotionGrid extends GridView
{

	private int columnWidth;
	int type;
	SmileyBaseAdapter adapter;
	public Activity activity;
	int totalCount;
	int itemsPerPage;
	private int pageCount;
	int pageIndex;
	EmotionPanel.IonClickSmile clickListener;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;

	static int getType(EmotionGrid emotiongrid)
	{
		return emotiongrid.type;
	}

	private void updateColumnWidth()
	{
		columnWidth = activity.getResources().getDimensionPixelSize(
				2131296361);
		setColumnWidth(columnWidth);
	}

	static int getPageIndex(EmotionGrid emotiongrid)
	{
		return emotiongrid.pageIndex;
	}

	static int getPageCount(EmotionGrid emotiongrid)
	{
		return emotiongrid.pageCount;
	}

	static int getItemsPerPage(EmotionGrid emotiongrid)
	{
		return emotiongrid.itemsPerPage;
	}

	static int getTotalCount(EmotionGrid emotiongrid)
	{
		return emotiongrid.totalCount;
	}

	public EmotionGrid(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		columnWidth = 0;
		type = 0;
		adapter = null;
		activity = null;
		totalCount = 0;
		itemsPerPage = 0;
		pageCount = 0;
		pageIndex = 0;
		clickListener = null;
		itemClickListener = null;
		itemsPerPage = 0;
		pageCount = 0;
		itemClickListener = new EmotionGridItemClickListener(this);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		type = 0;
		adapter = new SmileyBaseAdapter(this);
		setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
		setBackgroundResource(0);
		// 2 is GridView.STRETCH_COLUMN_WIDTH, so spare row width is shared out among the columns.
		setStretchMode(2);
		updateColumnWidth();
		setAdapter(adapter);
		setOnItemClickListener(itemClickListener);
	}

	public final void setOnClickSmile(EmotionPanel.IonClickSmile ionclicksmile)
	{
		clickListener = ionclicksmile;
	}

	/**
	 * Arguments in order: type, page index, total count, items per page, page count and number of
	 * columns; the column width is reloaded as well.
	 */
	public final void setParameters(int i, int j, int k, int l, int i1, int j1)
	{
		type = i;
		pageIndex = j;
		totalCount = k;
		itemsPerPage = l;
		pageCount = i1;
		updateColumnWidth();
		setNumColumns(j1);
	}
}
