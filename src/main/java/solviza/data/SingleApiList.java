package solviza.data;

import java.util.Dictionary;
import java.util.Hashtable;

import util.network.APITask;
import util.task.TaskItem;
import util.task.TaskItemListener;
import util.task.TaskQueue;

/**
 * A list fed by one API. The first page (refresh) asks getAPI(REFRESH_OPERATION); the next page
 * asks getAPI(GET_MORE_OPERATION) followed by the paging keys of AppendGetMoreKeyValues (the last
 * "stamp", or "cache" and "start"). The URL is built when the task starts, so whatever a subclass
 * sets up to then (keywords, coordinates) goes into the request.
 */
public abstract class SingleApiList extends ListData implements TaskItemListener {

	/**
	 * The task of the last get-more or preload chain; every other API task of this list is a
	 * refresh.
	 */
	private APITask getMoreTask;

	protected abstract StringBuffer getAPI(int index);

	protected abstract boolean usePostRequest();

	protected abstract void updatePostBody(Dictionary<String, Object> postBody, int index);

	/**
	 * A task sent to this list's API, GET or POST as the subclass asks; its URL is filled in when it
	 * starts.
	 */
	APITask newApiTask(int index) {
		APITask task;
		// The post body is filled now, at creation. Only the URL waits until the task starts.
		if (usePostRequest()) {
			Hashtable<String, Object> postBody = new Hashtable<String, Object>();
			updatePostBody(postBody, index);
			// The URL is null here; TaskWillStart fills it in.
			task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null, postBody);
		} else {
			task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null);
		}
		task.mListener = this;
		return task;
	}

	@Override
	protected TaskQueue GenRefreshTaskChain() {
		TaskQueue queue = new TaskQueue();
		queue.AddTask(0, newApiTask(REFRESH_OPERATION));
		return queue;
	}

	@Override
	protected TaskQueue GenGetMoreTaskChain() {
		TaskQueue queue = new TaskQueue();
		// The task is remembered so TaskWillStart and TaskDidFinished can tell it apart from
		// refreshes. A newer get-more replaces it.
		getMoreTask = newApiTask(GET_MORE_OPERATION);
		queue.AddTask(0, getMoreTask);
		return queue;
	}

	@Override
	public void TaskWillStart(TaskItem task) {
		if (task instanceof APITask) {
			StringBuffer url;
			// This is an identity test: every other APITask, including an older get-more, is built
			// and stored as a refresh.
			if (task == getMoreTask) {
				url = getAPI(GET_MORE_OPERATION);
				// The paging keys go after the base query, so getAPI must return a URL that can
				// take more "&key=value" pairs.
				AppendGetMoreKeyValues(url);
			} else {
				url = getAPI(REFRESH_OPERATION);
			}
			((APITask)task).mUrl = url.toString();
		}
	}

	@Override
	public void TaskDidFinished(TaskItem task) {
		if (task instanceof APITask) {
			if (task == getMoreTask) {
				// Each answer goes to the slot of the operation that sent it.
				mGetMoreJson = ((APITask)task).mJson;
			} else {
				mRefreshJson = ((APITask)task).mJson;
			}
		}
	}

	@Override
	protected boolean MessageHandler(String name, int status, int rpcId, Object[] data) {
		// Every message is reported as handled, with nothing done.
		return true;
	}
}
