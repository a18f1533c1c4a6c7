/*
 * Runnable queued by AdvancedFilter.setBitmap that uploads a bitmap into the filter's slot 5
 * texture on the GL thread.
 */
package solviza.view.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

class Texture5Loader implements Runnable {
	
	final AdvancedFilter filter;
	final Bitmap bitmap;
	
	Texture5Loader(AdvancedFilter filter, Bitmap bitmap) {
		this.filter = filter;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		if (filter.texture5Id == -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			// With -1 a fresh texture name is generated; false keeps the caller's bitmap alive.
			filter.texture5Id = OpenGlUtils.loadTexture(bitmap, -1, false);
		}
	}
}
