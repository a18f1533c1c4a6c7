/*
 * Shows a static map image for a coordinate. setCoordinate builds a base url and requests layout.
 * Once onLayout knows the view's size, it appends width and height to the url and starts a thread
 * whose run reads the image from the file cache or downloads it, then calls postInvalidate. onDraw
 * draws the bitmap, or asks for another layout while there is none. The url and bitmap fields are
 * shared by the UI thread and the loader thread.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import solviza.MyApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import util.misc.ImageDownloadManager;
import util.network.ConnectionAdapter;

public class StaticMapView extends ImageView implements Runnable {
    private Bitmap bitmap = null;
    private String url = null;
    private Thread loadThread = null;

    public StaticMapView(Context context) {
        super(context);
    }
    
    public StaticMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public StaticMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Fetches the sized url with the shared HttpClient. On status 200 it reads the whole body into
     * memory, stores it in the image cache under the url's key and decodes it. Any other status
     * leaves bitmap as it was. Exceptions are logged and swallowed, and running out of memory
     * leaves bitmap null.
     */
    private void downloadImage() {
        HttpGet request = new HttpGet(url);
        HttpClient client = ConnectionAdapter.getHttpClient();
        ByteArrayOutputStream bitmapOs = null;
        InputStream is = null;
        try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            if (statusCode == 200) {
                long totalRead = 0, total = entity.getContentLength();
                byte[] bytes = new byte[2048];
                int length;
                bitmapOs = new ByteArrayOutputStream();
                while ((length = is.read(bytes)) != -1) {
                    bitmapOs.write(bytes, 0, length);
                    totalRead += length;
                }
                bytes = bitmapOs.toByteArray();
                
                // Cache the downloaded image before decoding it
                MyApplication.mFileManager.GetImageFileUtil().WriteToFile(ImageDownloadManager.GetKeyForURL(url), bytes);
                try {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    // If decoding throws, the cached file is removed so a later run does not load
                    // it from the cache again.
                    MyApplication.mFileManager.GetImageFileUtil().DeleteFile(ImageDownloadManager.GetKeyForURL(url));
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        // This cleanup runs after both catch blocks, so streams are closed and the request aborted
        // on success and on failure alike.
        if (bitmapOs != null)
            try { bitmapOs.close(); } catch (Exception e) { }
        if (is != null)
            try { is.close(); } catch (Exception e) { }
        try { request.abort(); } catch (Exception e) { }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn unscaled at the top-left corner. Without one, requestLayout gives
        // onLayout the chance to start a load.
        if(bitmap != null && !bitmap.isRecycled()) {
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            requestLayout();
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        int w = getWidth();
        int h = getHeight();
        if(w != 0 && h != 0 && !TextUtils.isEmpty(url)) {
            // A layout without a bitmap replaces any size already on the url and starts a new
            // thread only when the sized url changes. For example, a 300x200 view adds
            // "&width=300&height=228".
            if(bitmap == null || bitmap.isRecycled()) {
                // The image size is only known once the view has been laid out
                int sizeAt = url.indexOf("&width=");
                String sizedUrl = (sizeAt < 0 ? url : url.substring(0, sizeAt)) + "&width=" + w + "&height=" + (h + 28);
                
                // If the sized url is unchanged, no new thread starts. This keeps the repeated
                // requestLayout calls from onDraw from starting the same download again.
                if(!sizedUrl.equals(url)) {
                    url = sizedUrl;
                    loadThread = new Thread(this);
                    loadThread.start();
                }
            }
        }
    }
    
    /**
     * Once url is null, onLayout and run do nothing. The bitmap stays referenced after recycling,
     * which is why onDraw and onLayout check isRecycled.
     */
    public void recycle() {
        url = null;
        if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(url)) {
            String key = ImageDownloadManager.GetKeyForURL(url);
            // The cache is tried first. If decoding yields no bitmap, the cached file is deleted
            // and the code falls through to a fresh download.
            if(ImageDownloadManager.IsFileExist(key)) {
                try {
                    InputStream is = MyApplication.mFileManager.GetImageFileUtil().ReadAsInputStream(key);
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                if(bitmap != null) {
                    postInvalidate();
                    return;
                }
                MyApplication.mFileManager.GetImageFileUtil().DeleteFile(key);
            }
            
            if(bitmap == null || bitmap.isRecycled()) {
                downloadImage();
                if(bitmap != null) {
                    postInvalidate();
                }
            }
        }
    }
    
    public void setCoordinate(double latitude, double longitude, int zoom) {
        // Coordinates below 1 are treated as unset, and the url is left unchanged.
        if(latitude < 1 || longitude < 1)
            return;
        
        // GeoPoint takes millionths of a degree, so 39.9 becomes 39900000. The converted point
        // goes into the url as longitude first, then latitude.
        GeoPoint p = new GeoPoint((int)(1E6 * latitude), (int)(1E6 * longitude));
        p = CoordinateConvert.fromGcjToBaidu(p);
        p = CoordinateConvert.bundleDecode(p);
        url = "http://api.map.baidu.com/staticimage?center=" + p.getLongitudeE6() / 1E6 + "," + p.getLatitudeE6() / 1E6;
        url += "&zoom=" + String.valueOf(zoom);
        
        // This leads to a load only while no usable bitmap is held, because onLayout skips the url
        // step otherwise.
        requestLayout();
    }
}
