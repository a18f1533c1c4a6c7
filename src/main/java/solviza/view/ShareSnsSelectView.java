/*
 * Variant of SelectSnsView with the extra cell turned on and its own cell layout and extra-cell
 * icons.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import solviza.R;

import util.misc.JsonUtils;

public class ShareSnsSelectView extends SelectSnsView {
	
	public ShareSnsSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWXEnable(true);
	}

	@Override
	protected int getCellLayout() { 
		return R.layout.selectsns_iconcell; 
	}

	@Override
	public int getWeixinIcon(boolean select) {
		return select ? R.drawable.ic_wxdialog_d : R.drawable.ic_wxdialog_n;
	}

	@Override
	protected void setupCell(View cell, boolean bindFlag, boolean selection, Object entry) {
		// Cells use three icon URLs: share_selected for a selected entry, otherwise share_unselect
		// when bound and share_unbind when not.
		ImageDownloadView idv = (ImageDownloadView)cell.findViewById(R.id.obj_icon);
		if (selection)
			idv.setImageUrl(JsonUtils.getString(entry, "share_selected", null), 0);
		else
			idv.setImageUrl(JsonUtils.getString(entry, bindFlag ? "share_unselect" : "share_unbind", null), 0);
	}
}
