package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * An ImageDownloadView that shows its picture blurred: each bitmap it is given is shrunk and
 * blurred by a BlurTask off the main thread, and only the latest one is shown.
 */
public class BlurUrlImageView extends ImageDownloadView {

	final BlurResultHandler handler = new BlurResultHandler(this);
	private int current;

	public BlurUrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Every call gets a new number, so a blur that finishes after a newer bitmap or a null is
		// dropped by applyBitmapIfCurrent.
		current++;
		if (bm == null)
			super.setImageBitmap(null);
		else
			new Thread(new BlurTask(this, bm, current)).start();
	}

	void applyBitmapIfCurrent(int what, Bitmap bitmap) {
		if (what == current)
			super.setImageBitmap(bitmap);
	}
}
