/*
 * Draws 28 index symbols in equal cells down its height and maps a touch's y position to one of
 * them. It reports to the listener only when the symbol under the finger changes, and forgets the
 * last symbol on release or cancel.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The strip of index letters beside a list: a touch on it reports the letter under the finger
 * (a space for the top, "#" for the catch-all group) to its OnIndexerChangedListener.
 */
public class LetterScroller extends View {

	public interface OnIndexerChangedListener {
		void onIndexerChanged(String word);
	}

	static final String[] LETTERS = { " ", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnIndexerChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String current;

	public LetterScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnIndexerChangedListener(OnIndexerChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length;
		// Text takes 80% of the cell or of the width, whichever is smaller.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++)
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Clearing current means the next touch reports its symbol, even if it is the same one
			// again.
			current = null;
			return true;
		}
		// With height 560, each cell is 20 px, so y 45 gives index 2, "B". Math.max guards a zero
		// height, and the clamp covers touches dragged outside the view.
		int index = (int) (event.getY() * LETTERS.length / Math.max(1, getHeight()));
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (!LETTERS[index].equals(current)) {
			current = LETTERS[index];
			if (listener != null)
				listener.onIndexerChanged(current);
		}
		return true;
	}
}
