/*
 * Shows a picture list as slides and opens ViewLargeImageActivity when a page is tapped, passing
 * the list, the tapped index and the commodity id. Each setPicList call replaces the adapter with
 * a new SlideImageAdapter built over this view. Window focus changes register this view's hash
 * code with Environment or cancel it through DiscreteManagerUtils.
 */
package solviza.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import solviza.activity.ViewLargeImageActivity;

import util.misc.DiscreteManagerUtils;
import util.misc.Environment;
import util.misc.JsonUtils;

public class SlideImageView extends SlideView implements SlideView.PageItemClickListener 
{
    Object picList = null;
	SlideImageAdapter adapter = null;
    /**
     * Stays -1 until setCommodity is called, and is passed as-is to the large-image screen.
     */
    private long commodityId = -1;    
	public SlideImageView(Context context) {
		this(context, null);
	}

	public SlideImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SlideImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The view handles its own page clicks.
		setOnItemClickListener(this);
	}

	@Override
	public void onPageItemClicked(SlideView slideView, View view, int indexOfPage, int indexOfItem, int currentPage)
    {
        Context context = getContext();
        // Only pages inside the picture list open the viewer, and only when the context is an
        // Activity, because launch needs one.
        if (indexOfPage < JsonUtils.length(picList) && context instanceof Activity)
        {
            ViewLargeImageActivity.launch((Activity)context, picList, indexOfPage, 1, commodityId);
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The same hash-code key is used for both calls, which pairs the registration made on
        // focus with the cancel made when focus is lost.
        if(hasFocus)
            Environment.setEnvironment(new int[]{hashCode()});
        else
            DiscreteManagerUtils.Cancel(new int[]{hashCode()});
    }

    // External adapters are ignored; the adapter is built from the picture list.
    @Override
    public void setAdapter(BaseAdapter adpt) {
    }
    
    public void setCommodity(long id)
    {
        commodityId = id;
    }
    
	public void setPicList(Object picList)
	{
        // A null list is ignored, so the previous list and adapter stay in place.
        if(picList != null)
        {
            this.picList = picList;
            if(adapter != null)
            {
                // The old adapter is detached before the new one is built. super.setAdapter is
                // used because this class's own setAdapter ignores its argument.
                super.setAdapter(null);
                adapter = null;
            }
            adapter = new SlideImageAdapter(this, getContext());
            super.setAdapter(adapter);
        }
	}	
}
