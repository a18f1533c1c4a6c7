/*
 * Swaps its selector drawable whenever a press starts, choosing by the touched row's place in the
 * list: the only row, the first, the last or one in the middle.
 */
package solviza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import solviza.R;

public class RoundCornerListView extends ListView {

	public RoundCornerListView(Context context) {
		super(context);
	}

	public RoundCornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int index = pointToPosition((int) ev.getX(), (int) ev.getY());
				// A press outside any row (-1) keeps the current selector. The choice is made on
				// intercept, before the row sees the press, and the event is then passed on
				// unchanged.
				if (index != -1) {
					if (index == 0) {
						//first element
						if (index == getAdapter().getCount() - 1) {
							//only one element
							setSelector(R.drawable.bg_corner_full_d);
						} else {
							setSelector(R.drawable.bg_corner_up_d);
						}
					} else {
						if (index == getAdapter().getCount() - 1) {
							//end element
							setSelector(R.drawable.bg_corner_down_d);
						} else {
							setSelector(R.drawable.bg_corner_square_d);
						}
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
