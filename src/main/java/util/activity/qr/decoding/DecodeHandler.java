package util.activity.qr.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

import util.activity.qr.CaptureActivity;
import util.activity.qr.camera.CameraManager;
import util.activity.qr.camera.PlanarYUVLuminanceSource;

/**
 * Class to decode camera data in a separate thread.
 * 
 */
final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;
	private final MultiFormatReader reader;

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		reader = new MultiFormatReader();
		reader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages with any other what value are ignored.
		switch (message.what) {
			case R.id.decode_message :
				// obj must be the raw preview byte array; arg1 and arg2 carry its width and
				// height.
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.quit_message :
				// Quitting the looper ends Looper.loop in DecodeThread.run, so the decode thread
				// terminates.
				Looper.myLooper().quit();
				break;
		}
	}

	/**
	 * Decode the data and time how long it took. For efficiency, reuse the same reader
	 * objects from one decode to the next.
	 * 
	 * @param data The YUV preview frame.
	 * @param width The width of the preview frame.
	 * @param height The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;
		// 将相机数据data包装成PlanarYUVLuminanceSource
		PlanarYUVLuminanceSource source = CameraManager.get()
				.buildLuminanceSource(data, width, height);
		// 将top灰度图Y表示为二进制
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

		try {
			// A ReaderException only means this frame held no readable code; rawResult then stays
			// null.
			rawResult = reader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// 准备重新扫描
			reader.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n"
					+ rawResult.toString());
			// Every frame gets exactly one reply to the activity's handler: success with the
			// result and a cropped greyscale bitmap under barcode_bitmap, or failure.
			Message message = Message.obtain(activity.getHandler(),
					R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.getHandler(),
					R.id.decode_failed);
			message.sendToTarget();
		}
	}

}
