/*
 * Exposes a crop of a camera frame's Y plane to ZXing as greyscale luminance. Rows are read
 * straight from the frame array, with no colour conversion.
 */
package util.activity.qr.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of a camera preview frame (its Y plane), cropped to the scanning frame.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

	private final byte[] yuvData;
	private final int dataWidth;
	private final int left;
	private final int top;

	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
			int width, int height) {
		super(width, height);
		// Only the right and bottom edges are checked. For example, dataWidth 640 with left 100
		// and width 600 fails, because 700 > 640.
		if (left + width > dataWidth || top + height > dataHeight)
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		int width = getWidth();
		if (row == null || row.length < width)
			row = new byte[width];
		// Row y of the crop starts at (y + top) * dataWidth + left, and the caller's row array is
		// reused when it is long enough.
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++)
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		return matrix;
	}

	/** The cropped frame as a grey bitmap. */
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = new int[width * height];
		byte[] matrix = getMatrix();
		for (int i = 0; i < pixels.length; i++) {
			int grey = matrix[i] & 0xff;
			// Multiplying by 0x010101 copies the grey byte into red, green and blue, so 0x80 gives
			// 0xFF808080.
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
