/*
 * Runs a dedicated looper thread whose handler decodes camera frames for the capture activity. The
 * constructor builds a decode hint table from the requested formats and the optional character
 * set. run() then prepares a looper, creates the handler with those hints, and releases a latch
 * before it starts looping. getHandler() blocks on that latch, so the thread must be started first
 * or callers block until interrupted.
 */
package util.activity.qr.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import util.activity.qr.CaptureActivity;

/**
 * This thread does all the heavy lifting of decoding the images.
 * 
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {

		handlerInitLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// A null or empty format list falls back to the combined one-dimensional, QR code and Data
		// Matrix sets.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		this.activity = activity;
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue?
		}
		return handler;
	}

	@Override
	public void run() {
		// 创建一个MessageQueue
		// Looper
		Looper.prepare();
		// activity和多有识别格式提交给DecodeHandler
		handler = new DecodeHandler(activity, hints);
		// 子线程创建完毕后，调用latch的countDown开门
		handlerInitLatch.countDown();
		// 开始轮寻消息池中事件
		Looper.loop();
	}

}
