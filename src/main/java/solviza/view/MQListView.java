package solviza.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * ListView that leaves sideways gestures to some of its rows: a touch that starts on a prior view
 * (a pager, its dots) is not taken over by the list while it moves more across than down.
 */
public class MQListView extends ListView {

	private final ArrayList<View> priorViews = new ArrayList<View>();
	private boolean priorTouched;
	private float downX;
	private float downY;

	public MQListView(Context context) {
		super(context);
	}

	public MQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MQListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addTouchPriorView(View view) {
		// Null and repeated views are ignored.
		if (view != null && !priorViews.contains(view)) {
			priorViews.add(view);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Raw screen coordinates, because prior views are matched by their position on screen.
			priorTouched = hitsPriorView(ev.getRawX(), ev.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Not intercepting leaves the move with the row, and a tie goes to the row too.
			if (priorTouched && Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean hitsPriorView(float rawX, float rawY) {
		int[] location = new int[2];
		Rect rect = new Rect();
		for (View view : priorViews) {
			// Views that are not shown never claim a touch.
			if (view.isShown()) {
				view.getLocationOnScreen(location);
				rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				if (rect.contains((int) rawX, (int) rawY)) {
					return true;
				}
			}
		}
		return false;
	}
}
