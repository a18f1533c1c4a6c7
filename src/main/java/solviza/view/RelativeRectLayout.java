/*
 * Forces its height to two thirds of the width it is offered, as an exact size, and leaves width
 * and child measuring to FrameLayout; e.g. a width of 300 pixels gives a height of 200.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//ListView等item保持宽高比:Width:Height=3:2
public class RelativeRectLayout extends FrameLayout {

	public RelativeRectLayout(Context context) {
		super(context);
	}

	public RelativeRectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeRectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) * 2 / 3;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
	}
}
