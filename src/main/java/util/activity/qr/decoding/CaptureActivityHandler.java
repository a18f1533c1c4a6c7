/*
 * Runs the scanner loop on the main thread. The constructor starts a DecodeThread and the preview,
 * then asks for one frame, which is sent to the decode thread's handler. A decode_failed reply
 * asks for the next frame, and decode_succeeded passes the result to CaptureActivity.handleDecode.
 * state tracks the loop, and quitSynchronously stops it before the activity releases the camera.
 */
package util.activity.qr.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import util.activity.qr.CaptureActivity;
import util.activity.qr.camera.CameraManager;

/**
 * The scanner's main-thread side: starts the decode thread, feeds it preview frames until one
 * holds a code, and hands the code to the activity.
 */
public final class CaptureActivityHandler extends Handler {

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private DecodeState state;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		// Starting in SUCCESS is what lets restartPreviewAndDecode request the first frame.
		state = DecodeState.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	/** The decode thread's handler, where frames are sent. */
	public Handler getDecodeHandler() {
		return decodeThread.getHandler();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode_succeeded) {
			state = DecodeState.SUCCESS;
			Bitmap barcode = message.getData() == null ? null
					: (Bitmap) message.getData().getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			state = DecodeState.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode_message);
		}
	}

	public void quitSynchronously() {
		state = DecodeState.DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit_message).sendToTarget();
		try {
			// Waits at most 500 ms for the decode thread to end, so onPause is never held up for
			// longer than that.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// continue
		}
		// Replies already queued are dropped, so none reaches the activity after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == DecodeState.SUCCESS) {
			state = DecodeState.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode_message);
		}
	}
}
