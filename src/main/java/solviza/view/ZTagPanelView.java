/*
 * Lays out tag labels in rows that wrap, using a fixed 20-pixel gap. setTagList builds one centred
 * TextView per entry from its "tag" field. A click maps the child's index back to the tag entry
 * and passes it to the listener. onMeasure and onLayout apply the same wrapping rule, so the
 * measured height matches where the children are placed.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import solviza.R;

import util.misc.JsonUtils;

public class ZTagPanelView extends FrameLayout implements View.OnClickListener {
    private OnItemClickListener itemClickListener;
    private Object[] tagList;
    
    public interface OnItemClickListener {
        void onItemClick(Object tagData);
    }
    
    public ZTagPanelView(Context context) {
        super(context);
    }
    
    public ZTagPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ZTagPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void dealloc() {
        removeAllViews();
        tagList = null;
    }

    @Override
    public void onClick(View v) {
        // Views are added in list order, so the child index is the tag's index. The bounds check
        // covers a cleared or shorter list, for example after dealloc.
        int index = indexOfChild(v);
        if(tagList != null && index >= 0 && index < tagList.length) {
            if(itemClickListener != null)
                itemClickListener.onItemClick(tagList[index]);
        }
    }

    // Places the tags left to right, wrapping to a new row when the width is exceeded
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // g serves as both the margin from the panel edges and the gap between tags. For example,
        // with a width of 300 and tags 100 wide, tags land at x 20 and 140. The third wraps,
        // because 260 + 20 + 100 exceeds 300, and goes to x 20, y 20 + 20 + its height.
        int g = 20;
        int x = g;
        int y = g;
        int childNums = getChildCount();
        for(int i = 0;i < childNums;i++) {
            View v = getChildAt(i);
            if(x + g + v.getMeasuredWidth() > getMeasuredWidth()) {
                x = g;
                y = y + g + v.getMeasuredHeight();
            }
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            x = x + g + v.getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int g = 20;
        int h = 0;
        int w = g;
        int maxWidth = getMeasuredWidth();
        int childNums = getChildCount();
        // The height starts with the top gap plus the first child's height, and each wrap adds a
        // gap plus the wrapping child's height. No gap is added at the bottom, and an empty panel
        // measures 0 high.
        if(childNums > 0) h += g + getChildAt(0).getMeasuredHeight();
        for(int i = 0;i < childNums;i++) {
            // w starts at g here and after a wrap, as onLayout starts each row at g, so the
            // two agree on where a row breaks.
            if(w + g + getChildAt(i).getMeasuredWidth() > maxWidth) {
                w = g;
                h += g + getChildAt(i).getMeasuredHeight();
            }
            w += g + getChildAt(i).getMeasuredWidth();
        }
        
        
        // The width comes from the parent's own measurement. Only the height is computed here.
        setMeasuredDimension(maxWidth, h);
    }
    
    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setTagList(Object[] list) {
        removeAllViews();
        tagList = list;
        // A null or empty list leaves the panel empty.
        int length = tagList == null ? 0 : tagList.length;
        if(length > 0) {
            for(int i = 0;i < length;i++) {
                TextView tv = new TextView(getContext());
                tv.setLayoutParams(new LayoutParams(-2, -2));
                tv.setText(JsonUtils.getString(tagList[i], "tag", ""));
                tv.setBackgroundResource(R.drawable.tag_panel_item_bg);
                tv.setTextColor(getResources().getColor(R.color.mqwhite));
                tv.setTextSize(16);
                tv.setGravity(Gravity.CENTER);
                // Padding is given in raw pixels. The text size of 16 is in scaled pixels, the
                // TextView default unit.
                tv.setPadding(10, 0, 10, 0);
                tv.setOnClickListener(this);
                addView(tv);
            }
        }
    }
}
