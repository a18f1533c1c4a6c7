/*
 * Keeps decoded bitmaps in a process-wide memory cache limited by total pixel count, and runs
 * image requests for the DiscreteManager base class. DoTask picks the route for each request. A
 * web URL whose hashed file is not yet on disk goes to the HTTP manager. Anything else is read
 * from disk by an ImageLoadTask on its own thread and tracked in runningTasks. Successful
 * downloads pass through DiscreteFinished, which caches them under the request URL so GetDiscrete
 * can return them later.
 */
package util.misc;

import android.graphics.Bitmap;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import solviza.MyApplication;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

public class ImageDownloadManager extends DiscreteManager {

    /**
     * Sum of width*height over all cached bitmaps, counted in pixels, not bytes.
     */
    private static int cacheSize = 0;

    /**
     * cacheKeys and cacheBitmaps are parallel lists: the key at position i names the bitmap at
     * position i, and lower positions are older and are evicted first.
     */
    private static Vector<String> cacheKeys = new Vector<String>();

    private static Vector<Bitmap> cacheBitmaps = new Vector<Bitmap>();

    public static void CacheImageInMemory(String key, Bitmap bmp) {
        if (key != null && bmp != null) {
            // Example: a 400x300 bitmap costs 120000 of the 1048576-pixel budget; eviction also
            // stops once the lists are empty, so a single bitmap larger than the budget is still
            // stored.
            int lBitmapSize = bmp.getWidth() * bmp.getHeight();
            // evict the oldest bitmaps until the new one fits into the pixel budget
            while(cacheSize + lBitmapSize > 1024*1024 && cacheKeys.size() != 0) {
                Bitmap obmp = cacheBitmaps.elementAt(0);
                cacheSize -= (obmp.getWidth() * obmp.getHeight());
                cacheBitmaps.removeElementAt(0);
                cacheKeys.removeElementAt(0);
            }
            // The lookup runs after eviction, so a key that was just evicted is appended again as
            // the newest entry, while a surviving key keeps its position and only its bitmap is
            // replaced.
            int index = cacheKeys.indexOf(key);
            if (index == -1) {
                cacheKeys.addElement(key);
                cacheBitmaps.addElement(bmp);
            } else
                cacheBitmaps.setElementAt(bmp, index);
            cacheSize += lBitmapSize;
        }
    }

    public static String GetKeyForURL(String url) {
        if (url != null) {
            return MD5.getMD5(url) + "." + GetSuffix(url);
        } else
            return null;
    }

    public static String GetSuffix(String url) {
        if (url != null) {
            int end = url.indexOf('?');
            if (end == -1)
                end = url.length();
            int begin = url.lastIndexOf('.', end);
            if (begin >= 0) {
                int slash = url.lastIndexOf('/', end);
                if (slash > begin)
                    return "bin";
                else
                    return url.substring(begin+1, end);
            }
        }
        return "bin";
    }

    public static boolean IsFileExist(String url) {
        return MyApplication.mFileManager.GetImageFileUtil().IsExist(url);
    }

    private static Bitmap getCachedBitmap(String url) {
        int index = cacheKeys.indexOf(url);
        if (index == -1)
            return null;
        else
            return cacheBitmaps.elementAt(index);
    }

    HttpManager httpManager;

    Dictionary<Integer, Runnable> runningTasks;

    public ImageDownloadManager() {
        runningTasks = new Hashtable<Integer, Runnable>();
        httpManager = new HttpManager(5);
    }

    /**
     * Bitmaps are recycled, so any view still holding one of them must not draw it afterwards.
     * cacheSize is reset to zero here.
     */
    public void ClearImageCache() {
        cacheKeys.clear();
        cacheSize = 0;
        for (Bitmap temp : cacheBitmaps) {
            if (!temp.isRecycled())
                temp.recycle();
        }
        cacheBitmaps.clear();
    }

    @Override
    protected Bitmap GetDiscrete(String url) {
        return getCachedBitmap(url);
    }

    @Override
    protected Object DiscreteFinished(String url, HttpResult result, int statusCode) {
        // Only status 200 with a result object counts; the object is cast to Bitmap and cached
        // under the request URL, which is the key GetDiscrete looks up.
        if (statusCode == 200 && result.mJson != null) {
            CacheImageInMemory(url, (Bitmap) result.mJson);
            return result.mJson;
        }
        return null;
    }

    @Override
    protected boolean IsDoingTask(int taskid) {
        if (runningTasks.get(taskid) != null)
            return true;
        else
            return httpManager.IsConnecttion(taskid);
    }

    @Override
    protected boolean CanDo() {
        // True while the HTTP manager has room for another active request.
        return httpManager.HasRoomForConnection();
    }

    @Override
    protected void CancelTask(int taskid) {
        // Cancelling a disk load only removes its map entry, so IsDoingTask reports false from
        // then on; the loader thread is not signalled here.
        Runnable runnable = runningTasks.get(taskid);
        if (runnable != null)
            runningTasks.remove(taskid);
        else
            httpManager.cancelSpecify(taskid);
    }

    @Override
    protected int DoTask(String url, HttpManagerListener callBack, AsyncTaskTransit userData) {
        boolean isNetwork = false;
        int taskid;
        if (url != null) {
            // A null URL or any string without one of these prefixes, such as a local path, is
            // treated as a file path.
            isNetwork = (url.startsWith("http://") ||
                    url.startsWith("https://") ||
                    url.startsWith("ftp://"));
        }
        String filepath = isNetwork ? GetKeyForURL(url) : url;
        if (isNetwork && !IsFileExist(filepath))
            taskid = httpManager.downloadImage(url, callBack, userData, 0, GetKeyForURL(url));
        else {
            // The entry goes into runningTasks before the thread starts, so the task is already
            // tracked when the loader begins.
            taskid = utils.generateUniqueID();
            AsyncTaskTransit task = new AsyncTaskTransit(userData);
            ImageDownloadHandler innerCallBack = new ImageDownloadHandler(this, callBack, task);
            ImageLoadTask loader = new ImageLoadTask(this, filepath, innerCallBack, taskid);
            runningTasks.put(taskid, loader);
            new Thread(loader).start();
        }
        return taskid;
    }

    @Override
    public void recyle() {
        super.recyle();
        httpManager.recyle();
        httpManager = null;
    }
}
