package solviza.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Countdown text placed in layouts (deadlines of items, warrants and the newbie test): setTime
 * takes the end in seconds and the text then counts down on the server clock, as TimeTextView
 * does, ending with "已结束".
 */
public class CountdownTimeTextView extends TimeTextView {

	/**
	 * There is no behaviour of its own here: all counting and text come from TimeTextView.
	 */
	public CountdownTimeTextView(Context context) {
		super(context);
	}

	public CountdownTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
