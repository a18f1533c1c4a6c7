/*
 * Adapts the slide view's picList JSON array, one item per element, with each item id equal to its
 * position. Each new row inflates slide_image_item once and stores a SlideImageViewHolder in its
 * tag. A recycled row reuses that holder and only rebinds it to the new element.
 */
package solviza.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import util.misc.JsonUtils;

class SlideImageAdapter extends BaseAdapter {
    
    final SlideImageView slideView;
    
    /**
     * Created once from the constructor's context and reused for every new row.
     */
    LayoutInflater inflater = null;
    
    public SlideImageAdapter(SlideImageView slideView, Context context) {
        this.slideView = slideView;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return JsonUtils.length(slideView.picList);
    }

    @Override
    public Object getItem(int i) {
        return JsonUtils.getObject(slideView.picList, i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        
        final SlideImageViewHolder holder;
        // A recycled view must carry a SlideImageViewHolder tag, which every row inflated here
        // sets.
        if (view == null) {
            view = inflater.inflate(R.layout.slide_image_item, null);
            holder = new SlideImageViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (SlideImageViewHolder)view.getTag();
        }
        
        holder.bind(this.getItem(i));
        
        return view;
    }
}
