/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.OpenGlUtils. There is no GL
 * context under Robolectric, so loadTexture uploads nothing: it keeps a given texture name
 * (other than -1) or counts out a new one, and recycles the bitmap when asked.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class OpenGlUtils {
	static int lastTexture;

	public static synchronized int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
		int texture = usedTexId != -1 ? usedTexId : ++lastTexture;
		if (recycle)
			bitmap.recycle();
		return texture;
	}
}
