/*
 * Schedules Http requests through a pending queue and an active queue that is capped at
 * mMaxActive. Requests are added by downloadImage, get and post, each of which calls enqueue and
 * then posts a Handler message that runs pumpQueue. pumpQueue starts pending requests while there
 * is room. Each Http reports back through HttpManagerTaskCallback (onHttpStarted) and
 * HttpManagerCallbackAdapter (removeActive, then onHttpFinished), and onHttpFinished schedules the
 * next pump. Static counters shared by all instances track non-silent requests, and from them a
 * single state value is derived and pushed to the registered delegates.
 */
package util.network;

import java.util.Dictionary;
import java.util.Iterator;
import java.util.Vector;

import util.misc.AsyncTaskTransit;
import util.misc.utils;

public class HttpManager
{
	public static final int HTTP_MANAGER_STATE_NONE = 0;
	public static final int HTTP_MANAGER_STATE_TIMEOUT_STEP1 = 1;
	public static final int HTTP_MANAGER_STATE_TIMEOUT_STEP2 = 2;
	public static final int HTTP_MANAGER_STATE_TIMEOUT_STEP3 = 3;
	public static final int HTTP_MANAGER_STATE_WAIT = 4;

	/**
	 * HTTP_TIMEOUT and HTTP_ERROR_UNKOWN are negative so they cannot collide with real HTTP status
	 * codes.
	 */
	public static final String HTTP_FAKE_URL = "http://fake";
	public static final int HTTP_OK = 200;
	public static final int HTTP_TIMEOUT = -3;
	public static final int HTTP_ERROR_UNKOWN = -1;

	private int mMaxActive;
	private Vector<Http> mPendingQueue;
	private Vector<Http> mActiveQueue;
	private Vector<HttpConnectionChangeListener> mDelegates;	
	
	/**
	 * These counters are static, so every HttpManager instance adds to the same totals. Only
	 * non-silent requests are counted in them.
	 */
	static int mActiveCount;
	/**
	 * mActiveType1Count holds active requests at timeout step 1 and mActiveType2Count those at
	 * step 2. onHttpStarted moves a request from type 1 to type 2 when it reaches step 2.
	 */
	static int mActiveType1Count;
	static int mActiveType2Count;
	static int mPendingCount;
	
	static
	{
		mActiveCount = 0;
		mActiveType1Count = 0;
		mActiveType2Count = 0;
		mPendingCount = 0;
	}

	public HttpManager(int maxActive)
	{
		mPendingQueue = null;
		mActiveQueue = null;
		mMaxActive = maxActive;
		mPendingQueue = new Vector<Http>();
		mActiveQueue = new Vector<Http>();
		mDelegates = new Vector<HttpConnectionChangeListener>();
	}
    
	/**
	 * Cancels and drops every queued request, takes their non-silent share out of the static
	 * counters, and then notifies the delegates. Counters added by other instances remain, so the
	 * state sent out can be non-zero.
	 */
	private synchronized void clearQueues()
	{
		int i = 0;
		int k = 0;
		int j = mActiveQueue.size();
		i = 0;
		while (i < j)
		{
			Http http = mActiveQueue.elementAt(i);
			http.cancel();
			// Detaching both listeners keeps a cancelled request from calling back into this
			// manager.
			http.mListener = null;
			http.mTimeoutStepListener = null;
			if (!http.mSilent)
			{
				k++;
				if (http.mTimeoutStep == 2)
					mActiveType2Count--;
				else if (http.mTimeoutStep == 1)
					mActiveType1Count--;
			}
			
			i++;
		}
		
		mActiveCount -= k;
		mActiveQueue.removeAllElements();
		
		j = mPendingQueue.size();
		k = 0;
		for (i = 0; i < j; i++)
		{
			Http http = mPendingQueue.elementAt(i);
            if (!http.mSilent)
            {
            	k++;
            }
		}
			       
		mPendingCount -= k;
		mPendingQueue.removeAllElements();
		
		// Active work outranks waiting: with mPendingCount 3, mActiveCount 2, mActiveType2Count 0
		// and mActiveType1Count 1, the state becomes TIMEOUT_STEP2 and not WAIT.
		int state = HTTP_MANAGER_STATE_NONE;
		if (mPendingCount > 0)
		{
			state = HTTP_MANAGER_STATE_WAIT;
		}
		
		if (mActiveCount > 0)
		{
			if (mActiveType2Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP3;
			}
			else if (mActiveType1Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP2;
			}
			else
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP1;
			}
		}
		
		Iterator<HttpConnectionChangeListener> iterator = mDelegates.iterator();
		while (iterator.hasNext())
		{
			iterator.next().HttpConnectionChange(this, state);
		}
	}
	
	/**
	 * Attaches this manager's callbacks, gives the request a new id, and inserts it before the
	 * first pending request that has a smaller mRetryCount. With pending retry counts [3, 1], a
	 * request with 2 goes to index 1 and gives [3, 2, 1]. Equal counts keep arrival order.
	 */
	private synchronized void enqueue(Http http, HttpManagerListener httpListener)
	{
		http.mListener = new HttpManagerCallbackAdapter(this, httpListener, http);
		http.mTimeoutStepListener = new HttpManagerTaskCallback(this);
		http.mRequestId = utils.generateUniqueID();

		boolean isFinded = false;
		int size = mPendingQueue.size();
		for (int i = 0; i < size; i++)
		{
			Http pendingHttp = mPendingQueue.elementAt(i);
			// The identity check keeps a request that is already queued from being compared with
			// itself.
			if (pendingHttp != http && pendingHttp.mRetryCount < http.mRetryCount)
			{
				mPendingQueue.insertElementAt(http, i);
				isFinded = true;

				if (!http.mSilent) mPendingCount++;
				break;
			}
		}
		
		if (!isFinded)
		{
			mPendingQueue.addElement(http);
			
			if (!http.mSilent) mPendingCount++;
		}
	}
	
	/**
	 * Must run with the lock held, which its synchronized modifier gives. It always takes the head
	 * of the pending queue, so insertion order from enqueue decides start order.
	 */
	final synchronized void pumpQueue()
	{
		while (mActiveQueue.size() < mMaxActive && mPendingQueue.size() > 0)
		{
			Http http = mPendingQueue.elementAt(0);
			
			// The request is started before it moves to the active queue, so the request is not
			// yet in mActiveQueue during start.
			http.start();
			mActiveQueue.addElement(http);
			// removeElement deletes the first equal element, which is the head that was just
			// started.
			mPendingQueue.removeElement(http);
			
			if (!http.mSilent)
			{
				mActiveCount++;
				mPendingCount--;	
			}
		}
		
		int state = HTTP_MANAGER_STATE_NONE;
		if (mPendingCount > 0)
		{
			state = HTTP_MANAGER_STATE_WAIT;
		}
		
		if (mActiveCount > 0)
		{
			if (mActiveType2Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP3;
			}
			else if (mActiveType1Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP2;
			}
			else
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP1;
			}
		}
		
		Iterator<HttpConnectionChangeListener> iterator = mDelegates.iterator();
		while (iterator.hasNext())
		{
			iterator.next().HttpConnectionChange(this, state);
		}
	}

	/**
	 * Reads only the static counters, so it reports the combined state of every HttpManager
	 * instance and not of this one alone.
	 */
	public synchronized static int state()
	{
		int state = HTTP_MANAGER_STATE_NONE;
		
		if (mPendingCount > 0)
		{
			state = HTTP_MANAGER_STATE_WAIT;
		}
		
		if (mActiveCount > 0)
		{
			if (mActiveType2Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP3;
			}
			else if (mActiveType1Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP2;
			}
			else
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP1;
			}
		}
		
		return state;
	}
	
	public synchronized boolean HasRoomForConnection()
	{
		// Counts active requests of this instance only, silent ones included, unlike the static
		// counters.
		return mActiveQueue.size() < mMaxActive;
	}
	
	/**
	 * Only the active queue is searched, so a request that is still pending gives false. An id of
	 * 0 is treated as no request.
	 */
	public synchronized boolean IsConnecttion(int requestId)
	{
		if (requestId == 0)
			return false;
		
		int i = 0;
		int j = mActiveQueue.size();
		i = 0;
		while (i < j)
		{
			Http http = mActiveQueue.elementAt(i);
			if (http.mRequestId == requestId)
			{
				return true;
			}
			
			i++;
		}
		
		return false;
	}
	
	/**
	 * Active requests are searched before pending ones, and the first match wins. An unknown id
	 * changes nothing.
	 */
	public synchronized void SetTimeOut(int requestId, int timeoutSeconds)
	{
		if (requestId == 0)
			return;
		
		int i = 0;
		int j = mActiveQueue.size();
		i = 0;
		while (i < j)
		{
			Http http = mActiveQueue.elementAt(i);
			if (http.mRequestId == requestId)
			{
				http.mTimeoutSeconds = timeoutSeconds;
				return;
			}
			
			i++;
		}
		
		j = mPendingQueue.size();
		i = 0;
		while (i < j)
		{
			Http http = mPendingQueue.elementAt(i);
			if (http.mRequestId == requestId)
			{
				http.mTimeoutSeconds = timeoutSeconds;
				return;
			}
			
			i++;
		}
	}

	synchronized void removeActive(Http http)
	{
		mActiveQueue.removeElement(http);
	}

	public synchronized void addDelegate(HttpConnectionChangeListener delegate)
	{
		mDelegates.addElement(delegate);
	}

	/**
	 * Called after the listener has run. The next pump is deferred by one second through a
	 * Handler, not run inside this call.
	 */
	synchronized void onHttpFinished(Http http)
	{
		http.mListener = null;
		http.mTimeoutStepListener = null;
		if (!http.mSilent)
		{
			mActiveCount--;
			if (http.mTimeoutStep == 2)
				mActiveType2Count--;
			else if (http.mTimeoutStep == 1)
				mActiveType1Count--;
		}
		 
		new HttpManagerDelayedPumpHandler(this);
	}
	
	/**
	 * A request at step 2 is moved from the type 1 count to the type 2 count, and step 1 adds to
	 * type 1, so these two counters follow each request's current step.
	 */
	synchronized void onHttpStarted(Http http)
	{
		if (http.mTimeoutStep == 2)
		{
			mActiveType1Count--;
			mActiveType2Count++;
		}
		else if (http.mTimeoutStep == 1)
		{
			mActiveType1Count++;
		}

		int state = HTTP_MANAGER_STATE_NONE;
		if (mPendingCount > 0)
		{
			state = HTTP_MANAGER_STATE_WAIT;
		}
		
		if (mActiveCount > 0)
		{
			if (mActiveType2Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP3;
			}
			else if (mActiveType1Count > 0)
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP2;
			}
			else
			{
				state = HTTP_MANAGER_STATE_TIMEOUT_STEP1;
			}
		}
		
		Iterator<HttpConnectionChangeListener> iterator = mDelegates.iterator();

		while (iterator.hasNext())
		{
			iterator.next().HttpConnectionChange(this, state);
		}			
	}

	/**
	 * Removes every request with this id from both queues, active ones cancelled first, then posts
	 * a pump so the freed slots are refilled later on the Handler's thread.
	 */
	public synchronized void cancelSpecify(int requestId)
	{
		if (requestId == 0)
			return;
		
		int i = 0;
		int j = mActiveQueue.size();

		int k = 0;
		while (i < j)
		{
			Http http = mActiveQueue.elementAt(i);
			if (http.mRequestId == requestId)
			{
				http.cancel();
				http.mListener = null;
				http.mTimeoutStepListener = null;
				int count = mActiveQueue.size();
				// After a removal, the next element slides into index i, so i and j step back to
				// look at it again. The size check guards this adjustment.
				mActiveQueue.removeElementAt(i);
				if (count != mActiveQueue.size())
				{
					i--;
					j--;
				}
				
				if (!http.mSilent)
				{
					k++;
					
					if (http.mTimeoutStep == 2)
						mActiveType2Count--;
					else if (http.mTimeoutStep == 1)
						mActiveType1Count--;
				}
			}

			i++;
		}
		
		mActiveCount -= k;
		
		j = mPendingQueue.size();
		k = 0;
		for (i = 0; i < j; i++)
		{
			Http http = mPendingQueue.elementAt(i);
			if (http.mRequestId == requestId)
			{
				// Pending requests have not started, so they are only detached and not cancelled.
				http.mListener = null;
				http.mTimeoutStepListener = null;
				int count = mPendingQueue.size();
				mPendingQueue.removeElementAt(i);
				if (count != mPendingQueue.size())
				{
					i--;
					j--;
				}
				
				if (!http.mSilent)
				{
					k++;
				}
			}
		}
		
		mPendingCount -= k;	

		// The Handler posts to the Looper of the calling thread, so this method needs a thread
		// that has one.
		new HttpManagerCancelHandler(this);
	}
	
	/**
	 * Works like cancelSpecify, but matches each request whose mTransit satisfies
	 * AsyncTaskTransit.msg_mask against the given transit.
	 */
	public synchronized void cancelWithTransit(AsyncTaskTransit transit)
	{
		int i = 0;		
		int j = 0;		
		int k = 0;

		// The comparison uses a new AsyncTaskTransit built from the argument and not the caller's
		// object.
		transit = new AsyncTaskTransit(transit);
		
		j = mActiveQueue.size();
		k = 0;
		for (i = 0; i < j; i++)
		{
			Http http = mActiveQueue.elementAt(i);
			if (AsyncTaskTransit.msg_mask(http.mTransit, transit))				
			{
				http.cancel();
				http.mListener = null;
				http.mTimeoutStepListener = null;
				
				int count = mActiveQueue.size();
				mActiveQueue.removeElementAt(i);
				if (count != mActiveQueue.size())
				{
					i--;
					j--;
				}			

				if (!http.mSilent)
				{
					k++;
					
					if (http.mTimeoutStep == 2)
						mActiveType2Count--;
					else if (http.mTimeoutStep == 1)
						mActiveType1Count--;			
				}
			}
		}
		
		mActiveCount -= k;
		
		j = mPendingQueue.size();
		k = 0;
		for (i = 0; i < j; i++)
		{
			Http http = mPendingQueue.elementAt(i);
			if (AsyncTaskTransit.msg_mask(http.mTransit, transit))
			{
				http.mListener = null;
				http.mTimeoutStepListener = null;
				
				int count = mPendingQueue.size();
				mPendingQueue.removeElementAt(i);
				if (count != mPendingQueue.size())
				{
					i--;
					j--;
				}			
					
				if (!http.mSilent)
				{
					k++;
				}
			}
		}
		
		mPendingCount -= k;
		
		new HttpManagerPumpHandler(this);
	}

	/**
	 * Queues an image request with no headers or body, then posts a pump. The request never starts
	 * inside this call. The returned id is the one for cancelSpecify, IsConnecttion and
	 * SetTimeOut.
	 */
	public synchronized int downloadImage(String urlString, HttpManagerListener listener, AsyncTaskTransit transit, int retryCount, String key)
	{
		int id = 0;
		Http http = new Http(transit, false, retryCount, urlString, null, null);
		http.mIsJson = false;
		http.mIsImage = true;
		http.mIsLzma = false;
		http.mDownloadKey = key;
		enqueue(http, listener);
		// the request id is assigned by enqueue
		id = http.mRequestId;
		new HttpManagerDownloadHandler(this);
		return id;
	}
	
	/**
	 * Queues a GET with optional headers and posts a pump. It returns the request id that enqueue
	 * assigned.
	 */
	public synchronized int get(String urlString, HttpManagerListener listener, AsyncTaskTransit asyncTaskTransit, Dictionary<String, String> header, int retryCount, boolean isJson, boolean isLzma)
	{
		int id = 0;
		Http http = new Http(asyncTaskTransit, false, retryCount, urlString, header, null);
		http.mIsJson = isJson;
		http.mIsLzma = isLzma;

		enqueue(http, listener);
		id = http.mRequestId;
		new HttpManagerGetHandler(this);
		return id;
	}
	
	/**
	 * Same as get, but the Http is built as a POST that carries postBody.
	 */
	public synchronized int post(String urlString, Dictionary<String, Object> postBody, HttpManagerListener httpManagerListener, AsyncTaskTransit task, Dictionary<String, String> header, int retryCount, boolean isJson, boolean isLzma)
	{
		int id = 0;
		Http http = new Http(task, true, retryCount, urlString, header, postBody);
		http.mIsJson = isJson;
		http.mIsLzma = isLzma;
		
		enqueue(http, httpManagerListener);
		id = http.mRequestId;
		new HttpManagerPostHandler(this);
		return id;
	}
	
	/**
	 * clearQueues notifies the delegates before they are removed, so they still receive a final
	 * state.
	 */
	public synchronized void recyle()
	{
		clearQueues();
		mPendingQueue.removeAllElements();
		mActiveQueue.removeAllElements();
		mDelegates.removeAllElements();
	}
	
	public synchronized void removeDelegate(HttpConnectionChangeListener delegate)
	{
		mDelegates.removeElement(delegate);
	}
}
