package util.activity.qr.camera;

import java.io.IOException;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * The scanner's camera: opens it on the preview surface and hands single preview frames to the
 * decoder, as luminance sources.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	public static void init(Context context) {
		// Only one instance per process; later calls keep the first.
		if (cameraManager == null)
			cameraManager = new CameraManager();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Opening again while the camera is held does nothing.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null on a device with no back-facing camera.
			if (camera == null)
				throw new IOException("no camera");
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback means no frame arrives after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what, with its width and height. */
	public void requestPreviewFrame(Handler handler, int what) {
		// With no open, previewing camera the request is dropped, and no frame is delivered.
		if (camera != null && previewing)
			camera.setOneShotPreviewCallback(new PreviewCallback(camera, handler, what));
	}

	/** The whole frame: the scanning frame is the full preview here. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The crop starts at 0,0 and covers the whole frame.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
	}
}
