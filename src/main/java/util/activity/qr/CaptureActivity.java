/*
 * Runs one camera scan. The camera opens once the preview surface exists, and a
 * CaptureActivityHandler then drives decoding. The first decoded text goes back to the caller as
 * the extra "result" with RESULT_OK. hasSurface lets onResume open the camera at once or wait for
 * surfaceCreated. onPause stops decoding and releases the camera, and the next onResume opens them
 * again.
 */
package util.activity.qr;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import util.activity.qr.camera.CameraManager;
import util.activity.qr.decoding.CaptureActivityHandler;
import util.activity.qr.decoding.InactivityTimer;
import util.misc.CustomToast;

/**
 * Scans a QR code with the camera and returns its text to the caller as the extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so a resumed activity does not wait for a
	 * callback that has already fired.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		CameraManager.init(getApplication());
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface)
			initCamera(holder);
		else
			holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException | RuntimeException e) {
			// A camera that cannot be opened ends the scan with a toast, and no result is set for
			// the caller.
			CustomToast.showToast("无法打开相机", false, false);
			finish();
			return;
		}
		// onPause clears the handler, so each resume after a pause starts a new decode thread
		// here.
		if (handler == null)
			handler = new CaptureActivityHandler(this, null, null);
	}

	public Handler getHandler() {
		return handler;
	}

	/** A code was read: its text goes back to the caller. */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		Intent data = new Intent();
		data.putExtra("result", result.getText());
		setResult(RESULT_OK, data);
		finish();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
