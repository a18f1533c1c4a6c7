/*
 * Drives one request through a ConnectionAdapter and tracks its lifecycle. The constructor
 * normalizes the URL and detects LZMA. start launches the adapter, a fake path or a delayed one,
 * and schedules timeout-step handlers. advanceTimeoutStep reports slow progress, and complete or
 * cancel end the request. mIdle guards the callback: start clears it, and complete calls mListener
 * only while it is false.
 */
package util.network;

import java.util.Dictionary;
import java.util.Random;

import util.misc.AsyncTaskTransit;

public class Http {

	/**
	 * Percentage of starts that skip the network and take the simulated-failure path.
	 */
	static public int mErrorRatio = 0;
	static public int mDelayTime = 0;

	String mDownloadKey;

	AsyncTaskTransit mTransit;

	boolean mIsJson;
	boolean mIsImage;
	boolean mIsLzma;
	boolean mIsPost;
	public HttpCallback mListener;
	public HttpTaskCallback mTimeoutStepListener;
	boolean mSilent;
	String mUrl;
	ConnectionAdapter mAdapter;
	boolean mIdle;
	Dictionary<String, String> mHeader;
	Dictionary<String, Object> mPostBody;
	int mTimeoutSeconds;
	int mTimeoutStep;
	int mPendingCount;
	int mAttempt;
	int mRetryCount;
	HttpResult mResult;
	int mResultCode;
	int mRequestId;

	Http(AsyncTaskTransit receiver, boolean isPost, int retryCount,
			String url, Dictionary<String, String> headers,
			Dictionary<String, Object> postBody) {
		mResult = new HttpResult();
		mTransit = new AsyncTaskTransit(receiver);
		mIsPost = isPost;
		mRetryCount = retryCount;
		// The seven-character "slient_" prefix is removed and marks the request silent, which
		// stops advanceTimeoutStep from reporting.
		if (url.startsWith("slient_")) {
			mUrl = url.substring(7);
			mSilent = true;
		} else {
			mUrl = url;
			mSilent = false;
		}
		// Posts drop any query string, since their parameters travel in the body.
		if (mIsPost) {
			int index = mUrl.indexOf('?');
			if (index != -1)
				mUrl = mUrl.substring(0, index);
		}
		mHeader = headers;
		mPostBody = postBody;
		mAdapter = null;
		mPendingCount = 0;
		mAttempt = 0;
		mResultCode = -1;
		if (mIsPost) {
			mIsLzma = postBody.get("lzma") != null;
		} else {
			if (mUrl != null) {
				mIsLzma = mUrl.indexOf("lzma=1") != -1;
			}
		}
		mIdle = true;
		mTimeoutSeconds = 30;
	}

	void startRequest() {
		int rand = new Random().nextInt();
		rand = rand & 0xff;
		// The random value lies in 0..255, so with mErrorRatio 10 the values 0–9, 100–109 and
		// 200–209 fail, 30 of 256.
		if (rand % 100 < mErrorRatio) {
			// simulated failure
			if (mAdapter != null) {
				mAdapter.stop();
			}
			mAdapter = null;
			new HttpTimeoutHandler(this);

		} else {
			if (mIsPost) {
				mAdapter = new ConnectionAdapter();
				mAdapter.m_bPost = true;
				// Every post from this class is sent as multipart.
				mAdapter.m_bMultipary = true;
				mAdapter.mPostBody = mPostBody;
			} else {
				mAdapter = new ConnectionAdapter();
				mAdapter.m_bPost = false;
			}

			mAdapter.mDownloadKey = mDownloadKey;
			mAdapter.mHeader = mHeader;
			mAdapter.m_bJson = mIsJson;
			mAdapter.m_bLzma = mIsLzma;
			mAdapter.m_bImage = mIsImage;
			mAdapter.mUrl = mUrl;
			mAdapter.mListener = new HttpListenerForwarder(this);
			try {
				new Thread(mAdapter).start();
			} catch (Exception ex) {

			}
		}
	}

	void complete(int resultCode) {
		mResultCode = resultCode;
		mResult.mUrl = mUrl;
		mResult.mID = mRequestId;
		if (mAdapter != null) {
			mResult.mData = mAdapter.mData;
			mResult.mJson = mAdapter.mJson;
		}

		// A cancelled or already completed request stores the result but calls no listener; both
		// listeners are cleared either way.
		if (mIdle == false) {
			mIdle = true;
			if (mListener != null) {
				mListener.onComplete(resultCode);
			}
		}
		mListener = null;
		mTimeoutStepListener = null;
	}

	void start() {
		mIdle = false;
		// A request whose adapter already exists is not restarted, though mIdle is still cleared.
		if (mAdapter == null) {
			if (mUrl.startsWith("http://fake")) {
				new HttpOkHandler(this);
			} else {
				if (mDelayTime == 0) {
					startRequest();
				} else {
					new HttpTimeoutStep1Handler(this);
				}
			}
			mTimeoutStep = 0;
			new HttpTimeoutStep2Handler(this);
		}
	}

	void cancel() {
		mIdle = true;
		if (mAdapter != null) {
			mAdapter.stop();
		}
		mAdapter = null;
		mListener = null;
	}

	/**
	 * Each call moves the step from 0 to 1, which schedules the next step handler, and then from 1
	 * to 2; after step 2 further calls do nothing.
	 */
	void advanceTimeoutStep() {
		if (mSilent || mIdle)
			return;
		if (mTimeoutStep == 0) {
			mTimeoutStep = 1;
			new HttpTimeoutStep3Handler(this);
			if (mTimeoutStepListener != null) {
				mTimeoutStepListener.onHttpStarted(this);
			}
		} else if (mTimeoutStep == 1) {
			mTimeoutStep = 2;
			if (mTimeoutStepListener != null) {
				mTimeoutStepListener.onHttpStarted(this);
			}
		}
	}

}
