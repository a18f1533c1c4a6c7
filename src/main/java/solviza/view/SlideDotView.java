/*
 * Draws a row of page-indicator dots. init builds one ImageView per page, capped by maxTotalPoint,
 * and setSelected gives one dot the selected drawable after resetting all of them.
 * setMaxTotalPoint rebuilds the row and then reapplies the stored selectedIndex, so all three
 * methods share that state.
 */
package solviza.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import solviza.R;

public class SlideDotView extends LinearLayout {
    private Activity activity = null;
    private int pointPadding = 0;
    
    private int maxTotalPoint = Integer.MAX_VALUE;
    private int pointCount = 0;
    private int selectedIndex = 0;
    
    public SlideDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, activity stays null and the padding stays 0. At runtime the
        // context must be an Activity, or this cast throws.
        if(!isInEditMode()) {
            activity = (Activity)context;
            pointPadding = activity.getResources().getDimensionPixelSize(
                            R.dimen.slide_dot_padding);
        }
    }
    
    public final void init(int count) {
        if(count >= 0) {
            int totalPoint = Math.min(count, maxTotalPoint);
            pointCount = totalPoint;
            removeAllViews();
            for(int i = 0;i < totalPoint;i++) {
                ImageView iv = new ImageView(activity);
                iv.setImageResource(R.drawable.slide_point_nor);
                iv.setPadding(pointPadding, 0, pointPadding, 0);
                addView(iv , new LinearLayout.LayoutParams(-2, -2));
            }
            if(totalPoint > 0) 
                ((ImageView)getChildAt(0)).setImageResource(R.drawable.slide_point_nor);
        }
    }
    
    public void setMaxTotalPoint(int max) {
        if(maxTotalPoint != max) {
            maxTotalPoint = max;
            // pointCount already holds the capped count, so raising the cap never brings dots
            // back. For example, 8 pages with a cap of 5 give 5 dots, and a later cap of 10 still
            // leaves 5.
            init(Math.min(pointCount, maxTotalPoint));
            setSelected(selectedIndex);
        }
    }
    
    public final void setSelected(int sel) {
        // With a cap set, the index wraps around it. For example, a cap of 5 turns sel 7 into 2.
        // An index outside the built dots is ignored and keeps the previous selection.
        if(maxTotalPoint != Integer.MAX_VALUE && maxTotalPoint > 0) sel %= maxTotalPoint;
        if(sel < getChildCount() && sel >= 0) {
            selectedIndex = sel;
            for(int i = 0;i < getChildCount();i++) {
                ((ImageView)getChildAt(i)).setImageResource(R.drawable.slide_point_nor);
            }
            ((ImageView)getChildAt(sel)).setImageResource(R.drawable.slide_point_sel);
        }
    }
}
