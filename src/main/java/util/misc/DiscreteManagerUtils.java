/*
 * Front end for image loading over one shared ImageDownloadManager. It derives a size-specific url
 * from the source, the image type and a requested width, returns a cached bitmap when present, and
 * otherwise schedules a download whose result reaches the listener. Typed requests with a negative
 * width are parked in pendingRequests until WidthGenerated supplies the width, keeping the
 * environment captured at the first call. Cancel clears parked records as well as downloader
 * requests, and the remaining helpers capture, recompress and save bitmaps.
 */
package util.misc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

import solviza.MyApplication;

public class DiscreteManagerUtils {

	/**
	 * Parked requests; each record's state field holds the id handed back through handles[0].
	 */
	static Vector<DiscreteRecord> pendingRequests = new Vector<DiscreteRecord>();

	static public final int IMAGE_TYPE_UNKONW = 0x0;
	static public final int IMAGE_TYPE_IMAGE = 0x1;
	static public final int IMAGE_TYPE_LOGO = 0x2;
	static public final int IMAGE_TYPE_MESSAGE = 0x3;
	static public final int IMAGE_TYPE_MAP = 0x4;
	/**
	 * Width buckets for image types 1 to 3, indexed by type minus one; a chosen width becomes the
	 * _w suffix of the url.
	 */
	static final private int[][] sizeTables = {
			{ 50, 74, 100, 148, 160, 203, 320, 325, 406, 640, 960 },
			{ 19, 35, 38, 50, 70, 83, 100, 140, 166, 320, 640, 800 },
			{ 200, 640, 1000 } };

	static ImageDownloadManager downloader = new ImageDownloadManager();

	
	/**
	 * Returns after the first parked match without calling the downloader; otherwise the id is
	 * passed on to it.
	 */
	public static void Cancel(final int count) {
		int size = pendingRequests.size();
		for (int index = 0; index < size; ++index) {
			DiscreteRecord record = pendingRequests.elementAt(index);
			if (record.state != count)
				continue;

			pendingRequests.removeElementAt(index);
			record.url = null;
			record.listener = null;
			record.data = null;
			return;
		}
		downloader.Cancel(count);
	}

	/**
	 * Unlike the id overload, removes every matching parked record and always cancels in the
	 * downloader too.
	 */
	public static void Cancel(final int[] values) {

		int size = pendingRequests.size();
		for (int index = 0; index < size; ++index) {
			DiscreteRecord record = pendingRequests.elementAt(index);
			if (Environment.CheckEnvironment(record.values, values)) {

				pendingRequests.removeElementAt(index);
				record.url = null;
				record.listener = null;
				record.data = null;
				--index;
				--size;
			}
		}

		downloader.Cancel(values);
	}

	public static Bitmap DownloadURL(String src, int width, int height,
			int imageType, DiscreteListener listener, Object data, int[] handles) {

		// delay the schedule.
		if (width < 0 && imageType != IMAGE_TYPE_UNKONW) {
			// handles needs at least one slot; the parked record's id is written there and is the
			// number later passed to WidthGenerated.
			DiscreteRecord record = new DiscreteRecord();
			record.url = src;
			record.type = imageType;
			record.listener = listener;
			record.data = data;
			record.state = utils.generateUniqueID(); // some unique value
			record.values = Environment.getEnvironment();
			pendingRequests.addElement(record);

			handles[0] = record.state;

			return null;
		} else
			return downloadOrSchedule(src, width, height, imageType, listener,
					data, handles, Environment.getEnvironment());
	}

	/* Utils Functions */
	static public Bitmap GetAnyMatchedImageFormCache(String url, int width,
			int imageType) {

		// Untyped urls are looked up exactly as given.
		if (imageType == IMAGE_TYPE_UNKONW) {
			Bitmap img = (Bitmap) downloader.GetDiscrete(url);
			if (img != null) {
				return img;
			}
		} else {
			final int[] tablesize = sizeTables[imageType - 1];
			final int tablecount = tablesize.length;

			int maxValue = getImageWidth(url);
			final int suitableIndex = findSizeBucket(width, imageType, maxValue);
			// A width above the url's own width gives -1, so only the plain url is tried.
			if (suitableIndex < 0) {

				final Bitmap img = (Bitmap) downloader.GetDiscrete(url);
				if (img != null)
					return img;
				else
					return null;
			} else {

				// Walks the buckets from the largest down, trying each one not above the chosen
				// bucket: for type 1 and width 150 the bucket is 160, so _w160, _w148, _w100 and
				// smaller are tried and the first cached bitmap wins.
				for (int i = tablecount - 1; i >= 0; i--) {
					if (tablesize[i] <= suitableIndex) {
						final String imgurl = generateImageUrl(url,
								tablesize[i]);
						final Bitmap img = (Bitmap) downloader
								.GetDiscrete(imgurl);
						if (img != null)
							return img;
					}
				}
			}
		}

		return null;

	}

	/**
	 * Copies the window's decor view drawing cache; any Exception or OutOfMemoryError yields null.
	 */
	public static Bitmap GetCurrentScreenImage(Activity context) {
	     
	    Bitmap bmp = null;
	    try {
	        Window window = context.getWindow();
	        Display display = window.getWindowManager().getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();

	        //获取一个视图，就是你想要截图的视图
	        View view = window.getDecorView();
	        view.setDrawingCacheEnabled(true);
	        bmp = Bitmap.createBitmap(view.getDrawingCache());
	    }
	    catch(Exception e){}
	    catch(OutOfMemoryError error){}
	     return bmp;
	}
	
	/**
	 * Looks up only the exact derived url, unlike GetAnyMatchedImageFormCache.
	 */
	public static Bitmap GetImageFromCache(String url, int width, int height,
			int imageType) {
		url = generateImageUrl(url, width, height, imageType);
		return (Bitmap) downloader.GetDiscrete(url);
	}

	/**
	 * Returns the shared table itself for types 1 to 3 and null for any other type, including the
	 * map type.
	 */
	public static final int[] GetWidthForImageType(int imageType) {
		if (imageType >= IMAGE_TYPE_IMAGE && imageType <= IMAGE_TYPE_MESSAGE)
			return sizeTables[imageType - 1];
		else
			return null;
	}

	/**
	 * Runs the parked request with this id using the now known width and the environment saved
	 * when it was parked, writing the downloader id to handles[0]; with no match it writes 0 and
	 * returns null.
	 */
	public static Bitmap WidthGenerated(final int reuestNumber,int width, int height,
			int handles[]) {

		final int size = pendingRequests.size();

		for (int index = 0; index < size; ++index) {
			DiscreteRecord record = pendingRequests.elementAt(index);
			if (record.state != reuestNumber)
				continue;
			Bitmap img = downloadOrSchedule(record.url, width, height,
					record.type, record.listener, record.data, handles,
					record.values);

			record.url = null;
			record.listener = null;
			record.data = null;
			pendingRequests.removeElementAt(index);

			return img;
		}
		handles[0] = 0;
		return null;
	}

	/**
	 * Needs exactly four slashes after the scheme, the first starting /_fetch/, and parses the
	 * text between the third and fourth: /_fetch/a/640/x.jpg after the host gives 640. Null,
	 * non-http, fewer slashes or a fifth slash give 1000.
	 */
	public static int getImageWidth(String url) {
		if (url == null)
			return 1000;

		if (url.startsWith("http://") == false)
			return 1000;

		int fetchPos[] = new int[4];

		int numberCount = 0;
		for (int index = 7; index < url.length(); ++index) {
			if (url.charAt(index) != '/')
				continue;
			if (numberCount == 4) {
				++numberCount;
				break;
			}

			fetchPos[numberCount] = index;
			++numberCount;
		}

		if (numberCount != 4)
			return 1000;

		if (url.startsWith("/_fetch/", fetchPos[0]) == false)
			return 1000;

		return utils.parseInteger(url.substring(fetchPos[2] + 1, fetchPos[3]));
	}

	// returns the smallest table width that fits size, -1 when size exceeds max
	static final int findSizeBucket(int size, int type, int max) {

		if (size > max)
			return -1;

		int[] buckets = sizeTables[type - 1];
		int count = sizeTables[type - 1].length;

		int first = 0;
		int last = count - 1;
		int mid = (first + last) >> 1;

		int preMid = 0;

		while ((mid >= 0 && mid < count) && (preMid < last)) {
			int tmpPreMid = 0;
			tmpPreMid = preMid;
			preMid = mid;

			int belowBuckets = 0;
			if ((mid - 1) < 0)
				belowBuckets = 0;
			else
				belowBuckets = buckets[mid - 1];
			
			final int midBuckets = buckets[mid];

			int greaterBuckets = 0;
			if ((mid + 1) >= count)
				greaterBuckets = 0;
			else
				greaterBuckets = buckets[mid + 1];

			// Example for type 1, size 150, max 1000: mid starts at index 5 (203), narrows to
			// index 2 (100), then moves to index 3, where 148 < 150 <= 160 returns 160.
			if (belowBuckets < size && size <= midBuckets)
				return midBuckets;
			else if (midBuckets < size && size <= greaterBuckets)
				return greaterBuckets;
			else {
				if (tmpPreMid == last - 1)
					return buckets[last];

				if (size <= midBuckets) {

					first = tmpPreMid;
					last = mid;
					preMid = tmpPreMid;
					mid = (first + last) >> 1;

				} else {
					first = 0 < mid ? mid : 0;
					mid = (first + last) >> 1;
				}
			}
		}
		return 0;
	}

	static Bitmap downloadOrSchedule(String src, int width, int height,
			int imageType, DiscreteListener listener, Object data,
			int[] handles, int[] values) {

		int type = imageType;
		// Sources not on that host are treated as untyped, so their url is used unchanged.
		if (src.contains("imagehost.example") == false)
			type = IMAGE_TYPE_UNKONW;
		String url = generateImageUrl(src, width, height, type);

		Bitmap img = (Bitmap) downloader.GetDiscrete(url);
		if (img == null) {
			// On a cache miss the downloader's request id goes to handles[0] and null is returned;
			// the bitmap then comes through the listener.
			downloader.ScheduleTask(url, listener, data, values, handles);
		}

		return img;
	}

	
	/**
	 * Encodes at JPEG quality 5 and decodes the bytes into a new bitmap, held only weakly, so it
	 * can be collected once no caller keeps a strong reference. Null for a null or recycled input
	 * or an IOException.
	 */
	public static WeakReference<Bitmap> compressImage(Bitmap image) {
		if (image != null && !image.isRecycled()) {
				Bitmap topicImage = null;
				WeakReference<Bitmap> ret = null;
				ByteArrayOutputStream baos = null;
				ByteArrayInputStream inData = null;
				try {
					baos = new ByteArrayOutputStream();
					image.compress(Bitmap.CompressFormat.JPEG, 5, baos);
					inData = new ByteArrayInputStream(baos.toByteArray());
					BitmapFactory.Options options = null;
					topicImage = BitmapFactory.decodeStream(inData, null,
							options);

					baos.reset();
					baos.close();
					inData.close();
					System.out.println("@@@ bitmap = " + topicImage);
					ret = new WeakReference<Bitmap>(topicImage);
				} catch (IOException e) {
					e.printStackTrace();
				}

		return ret;

		} else {
			return null;
		}

	}

	/**
	 * Inserts _w and the width before the last dot, or appends it when there is none: pic.jpg with
	 * 160 becomes pic_w160.jpg. Null gives an empty string; a width of zero or less returns the
	 * source unchanged.
	 */
	public static String generateImageUrl(String src, int width) {
		String url = src;
		if (url == null)
			url = "";
		else if (width > 0) {
			String path = src;
			String ext = "";

			int index = src.lastIndexOf('.');
			if (index == -1) {
				path = src;
			} else {
				path = src.substring(0, index);
				ext = src.substring(index);

			}
			path = path + "_w" + width + ext;
			url = path;
		}

		return url;

	}

	/**
	 * Only http, https and ftp urls of a known type change: maps get width and height query
	 * parameters, other types the bucketed _w suffix, or none when the bucket is -1.
	 */
	public static String generateImageUrl(String src, int width, int height,
			int imageType) {
		String url = src;
		if (url == null) {
			url = null;
		} else if ((url.startsWith("http://") || url.startsWith("https://") || url
				.startsWith("ftp://"))) {
			if (imageType != IMAGE_TYPE_UNKONW) {

				if (imageType == IMAGE_TYPE_MAP) {

					url = url + "&width=" + width + "&height=" + height;
				} else {

					int maxValue = getImageWidth(url);
					width = findSizeBucket(width, imageType, maxValue);
					url = generateImageUrl(url, width);
				}
			}

		}
		return url;
	}

	/**
	 * Writes lossless PNG and shows a short toast on success; failures are only printed.
	 */
	public static void saveBitmap(Bitmap bm, String filepath) {

		if (bm != null && !bm.isRecycled()) {

			try {
				FileOutputStream fout = new FileOutputStream(filepath);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.flush();
				fout.close();

				Toast.makeText(MyApplication.mInstance, "saved",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void uploadCropScreenImage(Activity activity) {
	}

	/**
	 * Returns {total, read} for a downloader request id.
	 */
	public int[] GetImageDownloadProgress(final int identifier) {
		return downloader.GetDownloadProgress(identifier);

	}

	public String getImageCacheKey(String src, int widthSize, int height,
			int imageType) {
		String url = generateImageUrl(src, widthSize, height, imageType);
		return ImageDownloadManager.GetKeyForURL(url);

	}

}
