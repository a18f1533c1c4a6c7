package solviza.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import solviza.MyApplication;
import solviza.view.filter.EnhanceFilter;
import solviza.view.filter.GPUImageFilterTools;
import solviza.view.filter.SelectiveBlurFilter;

/**
 * Horizontal list of filter presets. Every change rebuilds or edits the GPUImageFilterGroup on the
 * activity's gpuImageView, keeping the light and blur toggles in step with it.
 */
public class RectangleImageActivity$FiltersAdapater extends BaseAdapter implements AdapterView.OnItemClickListener {
    
    final RectangleImageActivity activity;
    
    /**
     * Indexed by position in getView, so it must have at least as many entries as
     * GPUImageFilterTools.filters.
     */
    private final int[] thumbnailResIds = new int[] {
    		R.drawable.yuantu,
    		R.drawable.yuantu,
    		R.drawable.percent_05,
    		R.drawable.percent_187,        		
    		R.drawable.spring,
    };
    /**
     * -1 means nothing is chosen yet; onLight and onGausi do nothing until a position is set.
     */
    private int currentPosition = -1;
    private float boxWidth = 300 * MyApplication.getScreenDensity();
    private float boxHeight = 300 * MyApplication.getScreenDensity();
    
    /**
     * Centres the 300dp box used by onTouch to map taps to blur coordinates. For example, a
     * 1080px-wide screen at density 3 gives a 900px box and offsetX = 90.
     */
    private float offsetX = (MyApplication.getScreenWidthPixels() - boxWidth) / 2.0f;
    private float offsetY = (MyApplication.getScreenHeightPixels() - boxHeight) / 2.0f;
    
    
    public RectangleImageActivity$FiltersAdapater(RectangleImageActivity activity){
    	super();
    	this.activity = activity;
    }
    
    /**
     * Lists of one or no filters are never searched, so a blur filter standing alone gives -1.
     */
    private int indexOfBlurFilter(GPUImageFilterGroup group) {
    	List<GPUImageFilter> filters = group.getFilters();
    	if (filters.size() > 1) {
	        for (int i = 0; i < filters.size(); ++i){		        	
	        	GPUImageFilter filter = filters.get(i);		        	
	        	if (filter.getClass().equals(SelectiveBlurFilter.class))
	        		return i;
	        } 
    	}
        return -1;
    }
    private int indexOfEnhanceFilter(GPUImageFilterGroup group) {
    	List<GPUImageFilter> filters = group.getFilters();
    	if (filters.size() > 1) {
	        for (int i = 0; i < filters.size(); ++i){		        	
	        	GPUImageFilter filter = filters.get(i);		        	
	        	if (filter.getClass().equals(EnhanceFilter.class))
	        		return i;
	        } 
    	}
        return -1;
    }
    
    /**
     * Position 1 draws the cached warm bitmap with a Normal group plus the toggles and returns
     * true. Any other position restores the cropped bitmap and returns false, so the caller builds
     * that position's filter. Position 1 with no cached bitmap also returns false.
     */
    private boolean refreshFilter() {
    	if(currentPosition != 1) {
			activity.gpuImageView.deleteImage();
			activity.gpuImageView.setImage(activity.croppedBitmap);
			return false;
		} else {
			Bitmap old = (Bitmap) activity.gpuImageView.getTag();
			if (old != null && !old.isRecycled()) {
				activity.gpuImageView.deleteImage();
				activity.gpuImageView.setImage(old);
				GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) GPUImageFilterTools.createFilterWrapGroup(activity, GPUImageFilterTools.FilterType.Normal);
				if (activity.isLight()) {
					EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources());  
					gpuImageFilterGroup.getFilters().add(enhanceFilter);
				}
				if (activity.isGausi()) {
					GPUImageFilter blurFilter = GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
					gpuImageFilterGroup.getFilters().add(blurFilter);
				}				
				activity.gpuImageView.setFilter(gpuImageFilterGroup);
				activity.gpuImageView.requestRender();
				return true;
			}
		}
    	return false;
    }
    
    @Override
    public int getCount() {
        return GPUImageFilterTools.filters.filters.size();
    }

    @Override
    public GPUImageFilterTools.FilterType getItem(int position) {
        return GPUImageFilterTools.filters.filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rectangle_filter, null);
        }
        
        View ll_Active = convertView.findViewById(R.id.ll_active);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        
        if (currentPosition == position) {
        	ll_Active.setBackgroundResource(2130838602);
        } else {
        	ll_Active.setBackgroundResource(R.drawable.selector_button_filter_item);
        }
        imageView.setBackgroundResource(thumbnailResIds[position]);
        textView.setText(GPUImageFilterTools.filters.names.get(position));
        
        return convertView;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.currentPosition != position) {
        	this.currentPosition = position;
        	notifyDataSetChanged();
        	
        	if(refreshFilter())
        		return;
        		
        	// The cast assumes createFilterWrapGroup always returns a group; the light and blur
        	// toggles are then appended to it.
        	GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup)GPUImageFilterTools.createFilterWrapGroup(activity, getItem(position));
        	if(gpuImageFilterGroup != null) {
        		if (activity.isLight()) {
					EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources()); 
					gpuImageFilterGroup.getFilters().add(enhanceFilter);
				}
				if (activity.isGausi()) {
					GPUImageFilter blurFilter = GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
					gpuImageFilterGroup.getFilters().add(blurFilter);
				}    			
				activity.gpuImageView.setFilter(gpuImageFilterGroup);
				activity.gpuImageView.requestRender();
        	}
        }
	}
	
	public void onGausi() {
		GPUImageFilter filter = activity.gpuImageView.getFilter();
		if(filter == null || currentPosition == -1) {
			return;
		}
		// A blur toggle adds the filter at the end of the group or removes the existing one.
		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) filter;
    	int indexOfBlurFilter = indexOfBlurFilter(gpuImageFilterGroup);
    	if (indexOfBlurFilter < 0) {
    		SelectiveBlurFilter selectFilter = (SelectiveBlurFilter) GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.GAUSSIAN_SELECTIVE_BLUR);
    		gpuImageFilterGroup.getFilters().add(selectFilter);
		} else 
			gpuImageFilterGroup.getFilters().remove(indexOfBlurFilter);
    	activity.gpuImageView.setFilter(gpuImageFilterGroup);
    	activity.gpuImageView.requestRender();
	}
	
	public void onLight() {
		GPUImageFilter filter = this.activity.gpuImageView.getFilter();
		if(filter == null || this.currentPosition == -1) {
			return;
		}
		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) filter;
    	int indexOfEnhanceFilter = indexOfEnhanceFilter(gpuImageFilterGroup);
		if (indexOfEnhanceFilter < 0) {
			EnhanceFilter enhanceFilter = new EnhanceFilter(activity.getResources());  
			// Enhance goes at index 1, right after the group's first filter, so the blur added at
			// the end is applied after it.
			gpuImageFilterGroup.getFilters().add(1, enhanceFilter);
		} else 
			gpuImageFilterGroup.getFilters().remove(indexOfEnhanceFilter);
		this.activity.gpuImageView.setFilter(gpuImageFilterGroup);
		this.activity.gpuImageView.requestRender();	
	}
	
	public void onTouch(MotionEvent event) {
		GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) this.activity.gpuImageView.getFilter();
    	if (gpuImageFilterGroup != null) {
    		int indexOfBlurFilter = indexOfBlurFilter(gpuImageFilterGroup);
    		if (indexOfBlurFilter >= 0) {
    			SelectiveBlurFilter blurFilter = (SelectiveBlurFilter) gpuImageFilterGroup.getFilters().get(indexOfBlurFilter);
    			float x = event.getX();
 			   	float y = event.getY();       			   	
 			   	// Taps outside the centred box are ignored. Inside it, the point becomes a 0..1
 			   	// fraction of the box used as the blur centre; for example, x = offsetX +
 			   	// boxWidth/2 gives 0.5.
 			   	if (x < offsetX || x > offsetX + boxWidth || y < offsetY || y > offsetY + boxHeight)
 			   		return;
 			   	y = y - offsetY;
 			   	float blurCenterX = (x - offsetX) / boxWidth;
 			   	float blurCenterY = y / boxHeight;
 			   	blurFilter.setBlurCenter(blurCenterX, blurCenterY);
 			   	blurFilter.setBlurRadius(0.7f);
 			   	activity.gpuImageView.setFilter(gpuImageFilterGroup);
 			   	activity.gpuImageView.requestRender();
    		}
    	}
	}
	
	public void setCurrentPosition(int position) {
		currentPosition = position;
	}
}
