package util.activity.qr.decoding;

import java.util.Hashtable;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The app's QR codes: what a scanned text starts with says what it opens, and create2DCode draws
 * a text as a QR code.
 */
public final class GenerateQR {

	/** A page opened inside the app. */
	public static final String TYPE_QR_OPEN = "open://";
	/** A page opened in the phone's browser. */
	public static final String TYPE_QR_OPENOUT = "openout://";
	/** A person's profile: the person id, then "-" and more. */
	public static final String TYPE_QR_PROFILE = "profile://";
	/** An item: its commodity id. */
	public static final String TYPE_QR_OBJECT = "object://";

	/**
	 * The size asked of the writer; the matrix it gives can be larger, so the loop below reads its
	 * real width and height.
	 */
	static final int SIZE = 300;

	/** The code as a black-on-white bitmap, or null when the text can't be encoded. */
	public static Bitmap create2DCode(String text) {
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			// Without this hint the writer's default character set cannot hold Chinese text.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			// Row by row: the module at (x, y) lands at y * width + x, the layout setPixels reads
			// with a stride of width.
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// Reached when the text does not fit in a QR code; the caller gets null.
			e.printStackTrace();
			return null;
		}
	}
}
