/*
 * Queues keyed requests for resources, hands them to a subclass for the actual work, and reports
 * progress and results to weakly held listeners. ScheduleTask first asks the subclass cache
 * through GetDiscrete, then appends a request to the shared tasks vector and calls startNextTask.
 * startNextTask passes waiting requests to DoTask while CanDo allows, never starting a second one
 * for a url that already has a started request listed. Progress and finish callbacks find their
 * request through the AsyncTaskTransit built at start and update every request with the same url.
 * Listeners get DiscreteFinished with status 1 for a non-null result, -100 for a null one and 2
 * for cancel or recyle, after which the request's fields are cleared.
 */
package util.misc;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Vector;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

public abstract class DiscreteManager {
	/**
	 * Every listener WeakReference is registered here, so a listener referenced only by a request
	 * can be collected; purgeCollectedTasks then drops that request.
	 */
	ReferenceQueue<DiscreteListener> refQueue = new ReferenceQueue<DiscreteListener>();
	/**
	 * All scheduled requests in insertion order, waiting or started; removed on completion, on a
	 * successful cancel or by recyle.
	 */
	Vector<DiscreteRequest> tasks = new Vector<DiscreteRequest>();
	/**
	 * Given to every DoTask call as the listener proxy for the HTTP work.
	 */
	HttpManagerListener httpListener = new DiscreteManagerForwarder(this);

	// drops tasks whose listener has already been garbage collected
	private void purgeCollectedTasks() {
		Vector<DiscreteRequest> cancelled = new Vector<DiscreteRequest>();
		int taskCount = tasks.size();
		for (int index = 0; index < taskCount; ++index) {
			DiscreteRequest req = tasks.elementAt(index);
			if (req.listenerRef != null && req.listenerRef.get() == null) {
				// A request whose work is running is not removed; tryCancelTask has already
				// detached it, and it stays listed until onTaskFinished.
				if (tryCancelTask(req)) {
					cancelled.add(req);
					// Stepping index and taskCount back after removal makes the loop re-examine
					// the element that shifted into this slot.
					tasks.removeElementAt(index);
					--index;
					--taskCount;
				}
			}
		}

		// Collected listeners get no callback, but completeTasks still clears each removed
		// request.
		completeTasks(cancelled);
	}

	/**
	 * Cancels by the id ScheduleTask wrote into refCounts[0]; unlike the array overloads it does
	 * not purge collected listeners first.
	 */
	public void Cancel(final int count) {
		Vector<DiscreteRequest> cancelled = new Vector<DiscreteRequest>();
		int taskCount = tasks.size();
		for (int index = 0; index < taskCount; ++index) {
			DiscreteRequest req = tasks.elementAt(index);
			if (req.count != count)
				continue;
			if (tryCancelTask(req)) {
				cancelled.add(req);
				tasks.removeElementAt(index);
				--index;
				--taskCount;
			}
		}
		completeTasks(cancelled);
	}

	public void Cancel(final int[] values) {
		purgeCollectedTasks();
		Vector<DiscreteRequest> cancelled = new Vector<DiscreteRequest>();
		int taskCount = tasks.size();
		for (int index = 0; index < taskCount; ++index) {
			DiscreteRequest req = tasks.elementAt(index);
			// Matches when the request has no environment or the given values are a prefix of it.
			if (Environment.CheckEnvironment(req.values, values)) {
				if (tryCancelTask(req)) {
					cancelled.add(req);
					tasks.removeElementAt(index);
					--index;
					--taskCount;
				}
			}
		}
		completeTasks(cancelled);
	}

	public void Cancel(final int[] values, String url) {
		purgeCollectedTasks();
		Vector<DiscreteRequest> cancelled = new Vector<DiscreteRequest>();
		// With a null url nothing is cancelled, though the purge above still runs.
		if (url != null) {
			int taskCount = tasks.size();
			for (int index = 0; index < taskCount; ++index) {
				DiscreteRequest req = tasks.elementAt(index);
				if (req.url.equals(url)) {
					if (Environment.CheckEnvironment(req.values, values)) {
						if (tryCancelTask(req)) {
							cancelled.add(req);
							tasks.removeElementAt(index);
							--index;
							--taskCount;
						}
					}
				}

			}
		}
		completeTasks(cancelled);
	}
	
	/**
	 * DoTask's return value becomes the request offset later passed to IsDoingTask and CancelTask;
	 * CanDo returning false halts startNextTask; a non-null GetDiscrete ends ScheduleTask early; a
	 * null DiscreteFinished result counts as failure.
	 */
	protected abstract int DoTask(String url,HttpManagerListener listenerProxy,AsyncTaskTransit transit);
	protected abstract boolean CanDo();
	protected abstract void CancelTask(int offset);
	protected abstract Object GetDiscrete(String url);
	protected abstract Object DiscreteFinished(String url,HttpResult res,int statusCode);
	protected abstract boolean IsDoingTask(int offset);

	/**
	 * Returns {total, read} from the latest onDownloadProgress for the request with this id, or
	 * {0, 0} when none is listed.
	 */
	public int[] GetDownloadProgress(int count) {
		int[] progress = new int[2];
		for (DiscreteRequest req : tasks ) {
			if (req.count != count) {
				continue;
			}
			progress[0] = req.requestType;
			progress[1] = req.retryCount;
			break;
		}
		return progress;

	}

	/**
	 * Same as the download version, with upload sizes kept in state and startIndex.
	 */
	public int[] GetUploadProgress(int count) {
		int[] progress = new int[2];
		for (DiscreteRequest req : tasks) {
			if (req.count != count) {
				continue;
			}
			progress[0] = req.state;
			progress[1] = req.startIndex;
			break;

		}
		return progress;
	}

	/**
	 * True while any request for the url is listed, whether waiting or started.
	 */
	public boolean IsScheduled(String url) {
		boolean res = false;
		for (DiscreteRequest request : tasks) {
			if (request.url.equals(url)) {
				res = true;
				break;
			}
		}
		return res;
	}

	public Object ScheduleTask(String url, DiscreteListener listener,
			Object data, int[] values, int[] refCounts) {
		Object res = null;
		// A null url leaves done true and res null, so nothing is scheduled and null is returned.
		boolean done = true;
		if (url != null) {

			res = GetDiscrete(url);
			done = false;
		}

		if (done || res != null)
			return res;

		int requestType = 0;
		int retryCount = 0;
		int state = 0;
		int startIndex = 0;
		// Copies progress from the first listed request with the same url, so a new caller for a
		// download already under way sees its current sizes.
		for (DiscreteRequest record : tasks) {
			if (record.url.equals(url)) {
				requestType = record.requestType;
				retryCount = record.retryCount;
				state = record.state;
				startIndex = record.startIndex;
				break;
			}
		}
		DiscreteRequest task = new DiscreteRequest(this);
		task.values = values;
		task.data = data;
		task.cancelled = false;
		task.offset = 0;
		if (listener != null)
			task.listenerRef = new WeakReference<DiscreteListener>(listener,
					refQueue);
		// inherit the progress of an existing task for the same url
		task.requestType = requestType;
		task.retryCount = retryCount;
		task.state = state;
		task.startIndex = startIndex;
		task.count = utils.generateUniqueID();
		task.url = url;
		tasks.addElement(task);
		
		// The id goes back through refCounts[0] so the caller can pass it to Cancel or the
		// progress getters.
		if (refCounts != null && refCounts.length > 0)
			refCounts[0] = task.count;
		startNextTask();

		// Null means the result will arrive through the listener.
		return null;
	}

	/**
	 * Here the cancelled flag means the request has already been handed to DoTask, so it marks
	 * started requests.
	 */
	void startNextTask() {

		{
			for (DiscreteRequest req : tasks) {
				DiscreteRequest taskRequest = null;
				if (!req.cancelled) {
					taskRequest = req;
				}

				if (taskRequest == null)
					continue;
				// skip when a task for the same url is already running
				boolean cancelled = false;
				for (DiscreteRequest tmpReq : tasks) {
					if (tmpReq.cancelled && tmpReq.url.equals(taskRequest.url)) {
						cancelled = true;
						break;
					}
				}

				if (!cancelled) {
					// Once CanDo refuses, the whole walk stops; later requests wait for the next
					// call from ScheduleTask or onTaskFinished.
					if (CanDo()) {
						AsyncTaskTransit transit = new AsyncTaskTransit();
						// The transit carries the request back to the progress and finish
						// callbacks.
						transit.obj = taskRequest;
						taskRequest.offset=DoTask(taskRequest.url, httpListener,transit);
						taskRequest.cancelled=true;
					} else {
						return;
					}
				}
			}
		}

	}

	void onUploadProgress(int totalSize, int readSize,AsyncTaskTransit transit) {
		DiscreteRequest req = (DiscreteRequest)transit.obj;

		
		// A nonzero arg2 on the transit makes the callback drop the update.
		if (transit.arg2!=0)
			return;
		for (int i = 0; i < tasks.size(); ++i) {
			DiscreteRequest tmpReq = tasks.elementAt(i);
			// Every request sharing the url gets the same progress, since only one of them was
			// started.
			if (tmpReq == req || tmpReq.url.equals(req.url)) {
				tmpReq.state = totalSize;
				tmpReq.startIndex = readSize;
				if (tmpReq.listenerRef != null) {
					DiscreteListener listener = tmpReq.listenerRef.get();
					if (listener != null) {
						listener.queue_upload_progress(this,
								tmpReq.count, tmpReq.data, totalSize, readSize);
					}
				}
			}
		}
	}

	/**
	 * The parameter shadows the field, so this only notifies and clears the given requests;
	 * callers have already removed them from the list.
	 */
	void completeTasks(Vector<DiscreteRequest> tasks) {
		for (DiscreteRequest task : tasks) {
			if (task.listenerRef != null) {
				DiscreteListener listener = task.listenerRef.get();
				if (listener != null) {
					listener.DiscreteFinished(this, null,
							task.count, task.data, 2);
				}
			}

		
			// Clearing the fields lets the listener, data and environment be collected even while
			// the request object is still referenced.
			if (task.listenerRef != null)
				task.listenerRef.clear();
			task.listenerRef = null;
			task.url = null;
			task.values = null;
			task.data = null;

		}

	}

	void onTaskFinished(HttpManager mgr, HttpResult res,
			AsyncTaskTransit transit, int statusCode) {
		DiscreteRequest req = (DiscreteRequest)transit.obj;

		Vector<DiscreteRequest> vtasks = new Vector<DiscreteRequest>();

		// An ignored result still lets the next waiting request start.
		if (transit.arg2!=0) {
			startNextTask();
			return;
		}
		Object result = DiscreteFinished(req.url, res, statusCode);

		// Success: every listed request for the url, waiting or started, is removed and receives
		// the same result with status 1.
		if (result != null) {
			int taskCount = tasks.size();
			for (int index = 0; index < taskCount; ++index) {
				DiscreteRequest tmpReq = tasks.elementAt(index);
				if (tmpReq == req || tmpReq.url.equals(req.url)) {
					vtasks.addElement(tmpReq);
					tasks.removeElementAt(index);
					--index;
					--taskCount;
				}
			}

			for (int i = 0; i < vtasks.size(); ++i) {
				DiscreteRequest tmpReq = vtasks.elementAt(i);
				{
					if (tmpReq.listenerRef != null) {
						DiscreteListener listener = tmpReq.listenerRef.get();
						if (listener != null) {
							listener.DiscreteFinished(this, result,tmpReq.count, tmpReq.data, 1);
						}
					}
					
					if (tmpReq.listenerRef != null)
						tmpReq.listenerRef.clear();
					
					tmpReq.listenerRef = null;
					tmpReq.url = null;
					tmpReq.values = null;
					tmpReq.data = null;

				}
			}
		} else {

			// Failure: only the finished request is removed and told -100; other requests for the
			// url stay, so the startNextTask call below starts one of them.
			int taskCount = tasks.size();
			for (int index = 0; index < taskCount; ++index) {
				DiscreteRequest tmpReq = tasks.elementAt(index);
				if (tmpReq == req) {
					vtasks.addElement(tmpReq);
					tasks.removeElementAt(index);
					--index;
					--taskCount;
				}
			}
			for (int i = 0; i < vtasks.size(); ++i) {
				DiscreteRequest tmpReq = vtasks.elementAt(i);
				{
					if (tmpReq.listenerRef != null) {
						DiscreteListener listener = tmpReq.listenerRef.get();
						if (listener != null) {
							listener.DiscreteFinished(this, result,
									tmpReq.count, tmpReq.data, -100);
						}
					}
					if (tmpReq.listenerRef != null)
						tmpReq.listenerRef.clear();
					tmpReq.listenerRef = null;
					tmpReq.url = null;
					tmpReq.values = null;
					tmpReq.data = null;

				}
			}
		}

		startNextTask();

	}

	/**
	 * When the work is not in progress it calls CancelTask and returns true, and the caller
	 * removes and notifies the request. For running work it notifies status 2 at once and detaches
	 * the listener, returning false so the request stays listed; onTaskFinished later finds no
	 * listener to call again.
	 */
	boolean tryCancelTask(DiscreteRequest req) {
		if (!IsDoingTask(req.offset)) {
			CancelTask(req.offset);
			return true;
		}
		
		WeakReference<DiscreteListener> listenerRef = req.listenerRef;
		req.listenerRef = null;
		req.values = null;
		if (listenerRef != null) {
			DiscreteListener listener = listenerRef.get();
			if (listener != null) {
				listener.DiscreteFinished(this, null,
						req.count, req.data, 2);
			}
			listenerRef.clear();
		}
		req.data = null;
		return false;
	}

	void onDownloadProgress(int totalSize, int readSize, AsyncTaskTransit transit) {
		DiscreteRequest req = (DiscreteRequest)transit.obj;
		if (transit.arg2!=0) {
			return;
		}
		for (int i = 0; i < tasks.size(); ++i) {
			DiscreteRequest tmpReq = tasks.elementAt(i);
			if (tmpReq == req || tmpReq.url.equals(req.url)) {
				// requestType and retryCount hold the download's total and read sizes, which
				// GetDownloadProgress returns.
				tmpReq.requestType = totalSize;
				tmpReq.retryCount = readSize;
				if (tmpReq.listenerRef != null) {
					DiscreteListener listener = tmpReq.listenerRef.get();
					if (listener != null) {
						listener.queue_download_progress(this,
								tmpReq.count, tmpReq.data, totalSize, readSize);
					}
				}
			}
		}

	}

	/**
	 * Drains the list from the front, telling each live listener status 2; running work is not
	 * passed to CancelTask.
	 */
	public void recyle() {
		while (tasks.size() > 0) {
			DiscreteRequest task = tasks.elementAt(0);
			tasks.removeElementAt(0);
			if (task.listenerRef != null) {
				DiscreteListener listener = task.listenerRef.get();
				if (listener != null) {
					listener.DiscreteFinished(this, null,
							task.count, task.data, 2);
				}
			}
			task.data = null;
			task.url = null;
			if (task.listenerRef != null)
				task.listenerRef.clear();
			task.listenerRef = null;
			task.values = null;
		}

	}

}
