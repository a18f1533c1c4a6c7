/*
 * Abstract list adapter that shows JSON items grouped under pinyin section titles, with a pinned
 * header. refresh sends a GET to the subclass's getAPI path, and DataLoadCallback stores the
 * result in data and calls computeSectionIndexer. That method flattens each section's list into
 * items and records each title and start position. getView and the SectionIndexer methods map a
 * flat position to a section and a row through sectionStarts, and cellForRowAt fills a cell,
 * writing the title on a section's first row.
 */
package solviza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

import solviza.cell.ListCell;
import solviza.data.Common;
import solviza.view.PinnedHeaderListView;

import util.misc.JsonUtils;

public abstract class SelectorAdapter extends BaseAdapter
implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,SectionIndexer,PinnedHeaderListView.PinnedHeaderAdapter{

	/**
	 * Raw result: an array of section objects, each holding a pinyin title and a list of items.
	 */
	Object data = null; 
	LayoutInflater inflater = null;
	ArrayList<Object> items = null;
	ArrayList<String> sectionTitles = null;
	/**
	 * Flat index of each section's first item, non-decreasing, one entry per section title.
	 */
	Integer[] sectionStarts = null;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Splits a flat position into a section and a row; with starts {0,3,7}, position 5 gives
		// section 1 and row 2.
		int section = getSectionForPosition(position);
		int row = position - getPositionForSection(section);
		return cellForRowAt(row, section, convertView, parent, position);
	}
	
    /* method of extends SectionIndexer */
    public int getPositionForSection(int section) {
        int tmp = -1;
        // Out-of-range sections, including one past the last, return -1, which
        // getPinnedHeaderState uses to detect the last section.
        if ((section >= 0) && (section < sectionStarts.length)) {
        	tmp = sectionStarts[section];
        }
        return tmp;
    }
    
    public int getSectionForPosition(int position) {
    	int tmp = -1;
        if ((position >= 0) && (items != null) && (position < items.size())) {
            // An exact hit is a section's first item. A miss returns -(insertion point)-1, so
            // -tmp-2 is the section before: starts {0,3,7} and position 5 give -3, then 1.
            tmp = Arrays.binarySearch(sectionStarts, position);
            if (tmp < 0) {
            	tmp = -tmp - 2;
            }
        }
        return tmp;
    }
 
    public Object[] getSections() {
        return sectionTitles.toArray();
    }

    /* method of extends PinnedHeaderListView.PinnedHeaderAdapter */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (header == null) {
            return;
        }

        int section = getSectionForPosition(position);

        TextView sectionHeader = (TextView) header;
        if ((sectionTitles != null) && (section >= 0) && (section < sectionTitles.size())) {
        	sectionHeader.setText(sectionTitles.get(section));
        } else {
        	sectionHeader.setText("");
        }        
    }

    /* method of extends PinnedHeaderListView.PinnedHeaderAdapter */
    public int getPinnedHeaderState(int position) {

        if ((position < 0) || (sectionTitles == null) || (sectionTitles.size() == 0)) {
            return 0;
        }

        // Returns 2 on the row just before the next section starts, and 1 otherwise; with starts
        // {0,3}, position 2 gives 2, while positions 1 and 4 give 1.
        int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if ((nextSectionPosition != -1) && (position == nextSectionPosition - 1)) {
            return 2;
        }

        return 1;
    }
    
    /* method of implements OnScrollListener */
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((view != null) && (view instanceof PinnedHeaderListView)) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
    
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	
	}
	
	/*method of implements OnItemClickListener*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cell handles the click first; the item listener runs only when onCellClick returns
		// false and a listener is set.
		ListCell cell = (ListCell )view.getTag();
		if( cell != null && cell.onCellClick(view, getItem(position))==false && 
			cell.mListener!=null ){
			cell.mListener.onItemClick(null, position, getItem(position));
		}
	}
	
	/**
	 * Set by refresh and cleared by DataLoadCallback, so at most one load request is pending at a
	 * time.
	 */
	boolean loading = false;
	
	public void recycle(){
		if(data != null){
			data = null;
			items.clear();
			sectionTitles.clear();
		}
	}
	
    protected void computeSectionIndexer() {
    	// Rebuilds every index from scratch; each start is the item count before that section's
    	// list is appended, so sections of 3 and 4 items give starts {0,3}.
    	items = new ArrayList<Object>();
    	sectionTitles = new ArrayList<String>();
    	ArrayList<Integer> temp = new ArrayList<Integer>();
    	int count = JsonUtils.length(data);
    	String py;
    	for(int i = 0 ; i < count ; i++){
    		temp.add(items.size());
    		Object string = JsonUtils.getObject(data, i);
    		py = JsonUtils.getString(string, "pinyin", "");
    		sectionTitles.add(py);
    		// Each section object must carry a list array; its elements are appended to the flat
    		// items.
    		JSONArray arr = (JSONArray )JsonUtils.getObject(string, "list");
    		
    		items.addAll(arr);
    	}
    	
    	sectionStarts = new Integer[temp.size()];
    	temp.toArray(sectionStarts);
    }
    
	public void refresh(){
		if(!loading){
			loading = true;
			Common.GetSingletonsInstance().
					mMultiTaskManager.InvokeGetApi(getAPI(), new DataLoadCallback(this), null, 0);
		}
	}
	
	protected abstract Class<? extends ListCell> GetCellType(Object data);
	
	public View cellForRowAt(int row, int section, View convertView, ViewGroup parentView, int position) {
		ListCell	theListCell = null ;
		View		collView = null; 
		Object		newData = getItem(position);
		
		// GetCellType gets null here, so one cell class serves every row.
		Class<? extends ListCell> cls = this.GetCellType(null);
		if (convertView != null){
			ListCell	tag = (ListCell )convertView.getTag();
			// A recycled view is kept only when its tag's class matches; an untagged view still
			// gets a new cell below.
			if(tag==null || tag.getClass()==cls){
				theListCell = tag;
				collView = convertView;
			}
		}
		
		if (theListCell == null){
			try {
				theListCell = cls.newInstance();
				theListCell.mListener = this.itemListener;
			} catch (Exception e) {
				e.printStackTrace();
			}
			collView = theListCell.LoadView(parentView);
		}

		theListCell.SetData(row,newData, 0);
		
		if(row==0){
			// first row of a section shows the section title
			TextView tv = (TextView )collView.findViewById(2131100023);
			tv.setText(this.sectionTitles.get(section));
		}
		return collView;
	}
	
	protected abstract String getAPI();
	
	AdatperListener itemListener;
	
	public void setItemListener(AdatperListener listener){
		this.itemListener = listener;
	}
}
