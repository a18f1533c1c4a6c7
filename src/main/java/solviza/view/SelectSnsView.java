/*
 * Builds a row of cells, one per entry of an OtherSnsList, plus an optional extra cell tagged
 * "weixin", and marks which entries are selected. bindData creates the list once, registers this
 * view as its listener and asks it to refresh; each event of type 1 rebuilds the cells, and
 * releaseData detaches the list and clears the cells. Selection comes from each entry's is_bind
 * flag and the ids in boundSns, and selectSnsString applies the same rule to produce a joined id
 * string. Subclasses change the cell layout, the extra cell's icons and how each cell is filled.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import solviza.R;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.OtherSnsList;

import util.misc.Environment;
import util.misc.JsonUtils;

//OVERRIDE:getCellLayout,setupCell
public class SelectSnsView extends LinearLayout implements DataListener {

	/**
	 * The first build shows every bound entry as selected and ignores boundSns.
	 */
	private boolean firstLoad = true;

	final String selectSnsKey = "sns_select";

	OtherSnsList snsList;
	/**
	 * Ids held here mark bound entries as not selected.
	 */
	Object boundSns;
	boolean shareToWX;

	protected boolean mWXEnable = false;
	private boolean enabled = true;

	private OnClickListener clickListener = new SelectSnsClickListener(this);

	public SelectSnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shareToWX = true;
		if (boundSns == null)
			boundSns = JsonUtils.New(true);
		refreshCells();
	}

	/**
	 * Rebuilds from scratch on each call; with no list the view ends up empty, and the extra cell
	 * is not added either.
	 */
	final void refreshCells() {
		removeAllViews();
		if (snsList != null) {
			for(int i = 0; i < snsList.mList.length; i++) {
				View view = LayoutInflater.from(getContext()).inflate(getCellLayout(), null);
				Environment.setEnvironment(new int[]{hashCode()});
				long snsId = JsonUtils.getLong(snsList.mList[i], "sns_id", 0L);
				boolean bindFlag = JsonUtils.getInteger(snsList.mList[i], "is_bind", 0) != 0;
				// An entry counts as selected when it is bound and its sns_id is not in boundSns;
				// unbound entries are never selected.
				boolean selection = bindFlag;
				if (bindFlag) {
					for(int j = 0; j < JsonUtils.length(boundSns); j++) {
						if (snsId == JsonUtils.getLong(boundSns, j, 0L)) {
							selection = false;
							break;
						}
					}
				}
				if (firstLoad) {
					setupCell(view, bindFlag, bindFlag, snsList.mList[i]);
				} else {
					setupCell(view, bindFlag, selection, snsList.mList[i]);
				}
				
				view.setTag(Integer.valueOf(i));
				addView(view);
				if (enabled)
					view.setOnClickListener(clickListener);
			}
		
			firstLoad = false;
			if (mWXEnable) {
				View view2 = LayoutInflater.from(getContext()).inflate(getCellLayout(), null);
				ImageView iv = (ImageView)view2.findViewById(R.id.obj_icon);
				iv.setImageResource(getWeixinIcon(shareToWX));
				view2.setTag("weixin");
				if (enabled)
					view2.setOnClickListener(clickListener);
				addView(view2);
			}
		}

	}

	public int getWeixinIcon(boolean select) {
		return select ? R.drawable.ic_wxcircle_d : R.drawable.ic_wxcircle_n;
	}

	@Override
	public void DataEvent(Data data, int eventType, int recordIndex, String serverMessage,
			Object[] otherData) {
		if (eventType == 1)
			refreshCells();
	}
	
	public void bindData() {
		if (snsList == null) {
			snsList = (OtherSnsList) Common.GetSingletonsInstance().mDataFactory
					.CreateData(OtherSnsList.class, null);
			snsList.AddListener(this);
			snsList.Refresh(hashCode());
		}
		refreshCells();
	}

	@Override
	protected void finalize() throws Throwable {
		Environment.Cancel(new int[]{hashCode()});
		super.finalize();
	}
	
	protected int getCellLayout() {
		return R.layout.selectsns_cell;
	}
	
	public boolean isShareToWX() {
		// True only when the extra cell is enabled and its selection flag is set.
		return mWXEnable & shareToWX;
	}
	
	public void releaseData() {
		if (snsList != null) {
			snsList.RemoveListener(this);
			snsList.release();
			snsList = null;
		}
		refreshCells();
	}
	
	public String selectSnsString() {
		StringBuffer str = new StringBuffer();
		boolean first = true;
		// bindData must have created the list first. Selected ids are joined with %2C, a
		// URL-encoded comma, e.g. 3%2C7; with none selected the method returns null.
		for(int i = 0; i < snsList.mList.length; i++) {
			long snsId = JsonUtils.getLong(snsList.mList[i], "sns_id", 0L);
			boolean bindFlag = JsonUtils.getInteger(snsList.mList[i], "is_bind", 0) != 0;
			if (bindFlag) {
				boolean select = true;
				for(int j = 0; j < JsonUtils.length(boundSns); j++)
					if (snsId == JsonUtils.getLong(boundSns, j, 0L)) {
						select = false;
						break;
					}
				if (select) {
					if (!first)
						str.append("%2C");
					str.append(snsId);
					first = false;
				}
			}
		}
		if (str.length() <= 0)
			return null;
		return str.toString();
	}

	/**
	 * Takes effect only on the next rebuild, because existing cells keep their listeners.
	 */
	public void setEnable(boolean enable) {
		this.enabled = enable;
	}

	public void setWXEnable(boolean enable) {
		mWXEnable = enable;
	}

	/**
	 * The default cell shows the icon URL from dis_yes or dis_no, depending on selection.
	 */
	protected void setupCell(View cell, boolean bindFlag, boolean selection, Object entry) {
		ImageDownloadView iv = (ImageDownloadView)cell.findViewById(R.id.obj_icon);
		String disUrl = JsonUtils.getString(entry, selection ? "dis_yes" : "dis_no", null);
		iv.setImageUrl(disUrl, 0);
	}
}
