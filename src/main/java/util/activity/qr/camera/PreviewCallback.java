/*
 * Forwards one preview frame to a handler as message what. The camera's preview width and height
 * go in arg1 and arg2, and the raw frame bytes go in obj.
 */
package util.activity.qr.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the decoder's handler.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	final Camera camera;
	final Handler handler;
	final int what;

	PreviewCallback(Camera camera, Handler handler, int what) {
		this.camera = camera;
		this.handler = handler;
		this.what = what;
	}

	public void onPreviewFrame(byte[] data, Camera c) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
	}
}
