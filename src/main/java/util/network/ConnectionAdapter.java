/*
 * Runs one HTTP GET or POST on whatever thread executes it and reports back through three shared
 * static lists and a static handler. run picks executeGet or executePost from m_bPost. Both build
 * mRequest, copy mHeader onto it and call executeRequest. executeRequest reads a 200 body in
 * chunks, can cache it to a file keyed by mDownloadKey, and turns it into parsed JSON or a Bitmap
 * in mJson. Each report adds a ListenerCacheEntry to a list before sending handler message 2
 * (progress) or 3 (completion), whose mCurrent holds the HTTP status or a negative code from -10
 * to -15. Callers set the public fields before starting the thread.
 */
package util.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;

import solviza.MyApplication;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import util.misc.JsonUtils;

public class ConnectionAdapter implements java.lang.Runnable {
	/**
	 * Shared by all adapters and filled from worker threads, so each list is synchronized. Each
	 * entry is added before its handler message is sent, so it is queued before the handler is
	 * told about it.
	 */
	protected final static List<ListenerCacheEntry> mUploadListenerCache = Collections.synchronizedList(new ArrayList<ListenerCacheEntry>());

	/**
	 * Download progress entries, one per chunk read, with mCurrent as bytes so far and mTotal as
	 * the reported content length.
	 */
	protected final static List<ListenerCacheEntry> mDownloadListenerCache = Collections.synchronizedList(new ArrayList<ListenerCacheEntry>());

	/**
	 * Completion entries, whose mCurrent is the HTTP status on a normal finish or a negative code
	 * when reading, closing, aborting or building the post body failed.
	 */
	protected final static List<ListenerCacheEntry> mCompeleteListenerCache = Collections.synchronizedList(new ArrayList<ListenerCacheEntry>());

	protected static final Handler mHandler = new ListenerDispatchHandler();

	public String mUrl;

	public boolean m_bJson;

    public boolean m_bLzma;
	
	public boolean m_bImage;
	
	public String mDownloadKey;

	/**
	 * Holds the client from the most recent getHttpClient call; each call replaces it.
	 */
	private static HttpClient mHttpClient;
	HttpCallback mListener;

	public boolean m_bPost;

	public boolean m_bMultipary;

	/**
	 * Receives the parsed JSON when m_bJson is set, otherwise a decoded Bitmap when m_bImage is
	 * set.
	 */
	public Object mJson;

	public Dictionary<String, String> mHeader;

	public Dictionary<String, Object> mPostBody;

	/**
	 * Set by executeGet or executePost before applyHeaders, which writes into it, and aborted by
	 * executeRequest and stop.
	 */
	private HttpRequestBase mRequest;

	/**
	 * Raw response body, replaced by the LZMA decoding result when m_bLzma is set.
	 */
	public byte[] mData;

	// LZMA decoding is not available; always yields null.
	private static byte[] decodeLzma(byte[] input) {
		return null;
	}

	private void executeGet() {
		HttpGet httpget = new HttpGet(mUrl);
        // Asks the server not to compress the body, so the LZMA payload arrives byte for byte.
        if(m_bLzma)
            httpget.setHeader("Accept-Encoding", "identity");
		// Must be assigned before applyHeaders; caller headers are set afterwards and replace an
		// Accept-Encoding value of the same name.
		mRequest = httpget;
		applyHeaders();
		executeRequest();
	}

	private void executePost() {
		HttpPost post = new HttpPost(mUrl);
        if(m_bLzma)
            post.setHeader("Accept-Encoding", "identity");
		mRequest = post;
		applyHeaders();

		if (MyApplication.isDebug())
			System.out.println("post_body : " + mPostBody);
		try {
			// Multipart turns each body value into a part by type: text as UTF-8 text/plain, a
			// Bitmap as JPEG at quality 80 named temp.jpg, a PostBodyEntity as JPEG under its own
			// file name, and a byte array as text/plain; values of other types are left out.
			if (this.m_bMultipary) {
				MultipartEntity mp = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				Enumeration<String> keys = mPostBody.keys();
				while (keys.hasMoreElements()) {
					String k = keys.nextElement();
					Object v = mPostBody.get(k);
					if (v instanceof String) {
						String s = String.valueOf(v);
						
						mp.addPart(
								k,
								new org.apache.http.entity.mime.content.ByteArrayBody(s
										.getBytes("UTF-8"), "text/plain", null));
					} else if (v instanceof Bitmap) {
						ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
						((Bitmap) v).compress(Bitmap.CompressFormat.JPEG,
								80, bitmapStream);
						byte[] bytearray = bitmapStream.toByteArray();
						bitmapStream.close();
						mp.addPart(
								k,
								new org.apache.http.entity.mime.content.ByteArrayBody(
										bytearray, "temp.jpg"));
					} else if (v instanceof PostBodyEntity) {
						PostBodyEntity e = (PostBodyEntity) v;
						ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
						e.mBitmap.compress(
								Bitmap.CompressFormat.JPEG, 80,
								bitmapStream);
						byte[] bytearray = bitmapStream.toByteArray();
						bitmapStream.close();
						mp.addPart(
								k,
								new org.apache.http.entity.mime.content.ByteArrayBody(
										bytearray, e.mFileName));
					} else if (v instanceof byte[]) {
						mp.addPart(
								k,
								new org.apache.http.entity.mime.content.ByteArrayBody(
										(byte[]) v, "text/plain", null));
					}
				}
				post.setEntity(mp);
			} else {
				// The form-encoded path passes every value through objectToString, so values that
				// are neither String nor byte array are sent as empty strings.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				Enumeration<String> keys = mPostBody.keys();
				while (keys.hasMoreElements()) {
					String k = keys.nextElement();
					Object v = mPostBody.get(k);
					params.add(new BasicNameValuePair(k,
							objectToString(v)));

				}
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			executeRequest();
		} catch (Exception ex) {
			ex.printStackTrace();
	         ListenerCacheEntry entry = new ListenerCacheEntry(this);
	         entry.mListener = mListener;
	         entry.mCurrent = -15;
	         mCompeleteListenerCache.add(entry);
	         mHandler.sendEmptyMessage(3);
		}

	}

	private void executeRequest() {
		if(MyApplication.isDebug())
		System.out.println(mUrl);
		byte[] data = null;
		
		HttpClient client = getHttpClient();
		HttpResponse response;
        // Starts at -10 and becomes the HTTP status once a response arrives; later failures
        // overwrite it, so a 200 whose stream then fails to close reports -13.
        int reason = -10;
        InputStream instream = null;
        ByteArrayOutputStream buffer = null;
        try {
            response = client.execute(mRequest);
            HttpEntity entity = null;

            int status = response.getStatusLine().getStatusCode();
            reason = status;
            entity = response.getEntity();
            instream = entity.getContent();
            // Non-200 responses leave mData and mJson unset; the stream is still opened so it can
            // be closed below.
            if (status != 200) {
                // non-200 responses carry no data; the status is reported as is

            } else {
                // getContentLength gives a negative value when the length is unknown, so mTotal is
                // then -1.
                long len = entity.getContentLength();
                int read;
                int lenSofar = 0;
                buffer = new ByteArrayOutputStream();
                byte[] temp = new byte[2048];
                // For a 5000-byte body the progress entries read 2048, 4096, then 5000 when every
                // read fills the buffer; shorter reads give more entries.
                while ((read = instream.read(temp)) != -1) {
                    buffer.write(temp, 0, read);
                    lenSofar += read;
                    {
                        ListenerCacheEntry entry = new ListenerCacheEntry(this);
                        entry.mListener = mListener;
                        entry.mCurrent = lenSofar;
                        entry.mTotal = (int) len;
                        mDownloadListenerCache.add(entry);
                        mHandler.sendEmptyMessage(2);
                    }
                }


                data = buffer.toByteArray();
                mData = data;

                if (m_bLzma) {
                    mData = decodeLzma(data);
                }

                // The cache file is written before parsing, so it holds the post-LZMA bytes even
                // when parsing or decoding then fails.
                if (mDownloadKey != null)
	                MyApplication.mFileManager.GetImageFileUtil().WriteToFile(mDownloadKey, mData);

                
                if (m_bJson) {
                    mJson = JsonUtils.Parse(mData);
                } else {
                	if (m_bImage) {
                        try {
                            mJson = BitmapFactory.decodeByteArray(mData, 0,
                                    mData.length);
                        } catch (Exception ex) {
                        	// A decode exception removes the cached file under mDownloadKey;
                        	// running out of memory only clears mJson and keeps the file.
                        	MyApplication.mFileManager.GetImageFileUtil().DeleteFile(mDownloadKey);
                        } catch (OutOfMemoryError e){
                            mJson = null;
                        }
                    }
                }

            }

            
        } catch (Exception ex) {
            ex.printStackTrace();
            reason = -10;
        } catch (OutOfMemoryError e) {
            reason = -11;
        }
        
        try {
        	if (buffer != null)
        		buffer.close();
		} catch (Exception e) {
            reason = -12;
		}        

		try {
			if (instream != null)
				instream.close();
		} catch (Exception e) {
            reason = -13;
		}
		
        try {
        	// Aborting releases the connection back to the manager whether or not the body was
        	// fully read.
        	mRequest.abort();
        } catch (Exception ignore) {
            reason = -14;
        }

        // Exactly one completion entry is queued per executeRequest call, carrying the last code
        // set above.
        ListenerCacheEntry entry = new ListenerCacheEntry(this);
        entry.mCurrent = reason;
        entry.mListener = mListener;
        mCompeleteListenerCache.add(entry);
        mHandler.sendEmptyMessage(3);
	}



	/**
	 * Creates a new http client, routed through the default proxy on mobile
	 * networks.
	 * 
	 * @return the http client
	 */
	public synchronized static HttpClient getHttpClient() {
		{
			// A new connection manager and client are built on every call, and the method is
			// synchronized because the result is also stored in the shared static field.
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);

			// Waits up to 3 s for a pooled connection, 30 s to connect and 62 s for socket reads.
			ConnManagerParams.setTimeout(params, 3000);
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 62 * 1000);

			// Only plain http on port 80 is registered, so https URLs have no scheme to use.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			ConnectivityManager cm = (ConnectivityManager) MyApplication
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			mHttpClient = new DefaultHttpClient(manager, params);

			NetworkInfo ni = cm.getActiveNetworkInfo();
			// On mobile the system default proxy is applied when both host and port are known,
			// otherwise the proxy parameter is cleared; other network types keep the default
			// route.
			if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				String host = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();

				if (host != null && port != -1) {
					HttpHost proxy = new HttpHost(host, port);
					mHttpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);

				} else {
					mHttpClient.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, null);

				}
			}
		}

		return mHttpClient;
	}

	/**
	 * Converts a string or byte array to text; byte arrays become lowercase
	 * hex inside angle brackets, grouped by four bytes.
	 * 
	 * @param rc
	 *            the value to convert
	 * @return the string, empty for other types
	 */
	public final static String objectToString(Object rc) {
		// Other types, including null, fall through and give an empty string. Example: bytes 1A FF
		// 00 10 05 give "<1aff0010 05>", each byte written as high then low nibble and a space
		// before every fourth byte after the first.
		String s = "";
		if (rc instanceof String) {
			s += ((String) rc);
		} else if (rc instanceof byte[]) {
			s += "<";
			for (int j = 0; j < ((byte[]) rc).length; ++j) {
				if (j % 4 == 0 && j != 0)
					s += " ";
				int hbits = (((byte[]) rc)[j] & 0xff) / 16;
				if (hbits < 10)
					s += (char) ('0' + hbits);
				else
					s += (char) ('a' + hbits - 10);
				hbits = (((byte[]) rc)[j] & 0xff) % 16;
				if (hbits < 10)
					s += (char) ('0' + hbits);
				else
					s += (char) ('a' + hbits - 10);
			}
			s += ">";
		}
		return s;
	}

	/**
	 * Does nothing without headers; each entry replaces any header of the same name already on
	 * mRequest.
	 */
	void applyHeaders() {
		if (mHeader == null)
			return;

		Enumeration<String> keys = mHeader.keys();
		while (keys.hasMoreElements()) {
			String k = keys.nextElement();
			String v = mHeader.get(k);
			mRequest.setHeader(k, v);
		}
	}

	@Override
	public void run() {
		if(m_bPost)
			executePost();
		else
			executeGet();
	}

	/**
	 * Clearing the listener first cuts this adapter off from its owner. If run has not yet set
	 * mRequest, the exception from abort is swallowed.
	 */
	protected synchronized void stop() {
		mListener = null;
		try {
			mRequest.abort();
		} catch (Exception ex) {

		}
	}
}
