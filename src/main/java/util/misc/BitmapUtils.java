package util.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked photos at a bounded size and blurs small bitmaps for backgrounds.
 */
public class BitmapUtils {

	/**
	 * Decodes the file so that it fits within maxWidth x maxHeight, keeping its aspect ratio. The
	 * decoder first skips pixels by a power of two while the image stays at least the box size;
	 * with exact set, the result is then scaled down to fit the box exactly. Gives null when the
	 * file is missing or not an image.
	 */
	public static Bitmap decodeFile(String path, int maxWidth, int maxHeight, boolean exact)
	{
		if (path == null)
			return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// A size of 0 or less means the file is missing or cannot be decoded.
		if (width <= 0 || height <= 0)
			return null;

		// A box of 0 (screen size not known yet) means no bound.
		if (maxWidth <= 0 || maxHeight <= 0) {
			maxWidth = width;
			maxHeight = height;
		}

		int sample = 1;
		// Doubles while one more halving still covers the box. For 4000x3000 into 1000x1000, 4
		// would give 1000x750, short in height, so sample stays 2.
		while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight)
			sample *= 2;
		// For 2000x1500 into 1000x1000 the first loop leaves 1, and this one raises it to 2,
		// giving 1000x750.
		if (!exact) {
			// Without the exact step the skip alone must bring the image within the box.
			while (width / sample > maxWidth || height / sample > maxHeight)
				sample *= 2;
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// RGB_565, the only format android.media.FaceDetector reads (RectangleFaceActivty's face task)
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Without exact the result can be up to half the box size.
		if (bitmap == null || !exact)
			return bitmap;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= maxWidth && h <= maxHeight)
			return bitmap;
		// One factor for both sides keeps the aspect ratio: 2000x1500 into 1000x1000 gives 0.5, so
		// 1000x750.
		float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
		// Never below 1 pixel, because createScaledBitmap rejects a zero size.
		int newWidth = Math.max(1, Math.round(w * scale));
		int newHeight = Math.max(1, Math.round(h * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		// createScaledBitmap can return the same bitmap, and recycling that would free the result.
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	/**
	 * One pass of a 3x3 Gaussian kernel (1 2 1 / 2 4 2 / 1 2 1, over 16) on the colour channels;
	 * edge pixels repeat the border. Returns a new bitmap of the same size.
	 */
	public static Bitmap blurImageAmeliorate(Bitmap bmp)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		// The weights add up to 16, which is why each sum is divided by 16 below.
		int[] kernel = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
		int[] src = new int[width * height];
		int[] dst = new int[width * height];
		bmp.getPixels(src, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int r = 0, g = 0, b = 0, k = 0;
				for (int dy = -1; dy <= 1; dy++) {
					// Clamping the row and column repeats the edge pixel past the border.
					int yy = Math.min(height - 1, Math.max(0, y + dy));
					for (int dx = -1; dx <= 1; dx++) {
						int xx = Math.min(width - 1, Math.max(0, x + dx));
						int pixel = src[yy * width + xx];
						int weight = kernel[k++];
						r += ((pixel >> 16) & 0xff) * weight;
						g += ((pixel >> 8) & 0xff) * weight;
						b += (pixel & 0xff) * weight;
					}
				}
				// Alpha comes from the centre pixel and is not blurred.
				int alpha = src[y * width + x] & 0xff000000;
				// Each sum is at most 255 * 16, so after dividing, each channel fits in 8 bits.
				dst[y * width + x] = alpha | ((r / 16) << 16) | ((g / 16) << 8) | (b / 16);
			}
		}

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(dst, 0, width, 0, 0, width, height);
		return result;
	}
}
