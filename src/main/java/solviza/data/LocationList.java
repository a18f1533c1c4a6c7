package solviza.data;

import java.util.Dictionary;

import util.network.APITask;
import util.task.ButtonClickedTaskItem;
import util.task.TaskQueue;

/**
 * Location list. A refresh may wait for a coordinate before it calls the API.
 */
public class LocationList extends SingleApiList {
	double lng;
	double lat;
	/**
	 * The request coordinates are frozen when a request is built, so a later setCoordinate cannot
	 * change a URL already in flight.
	 */
	double requestLng;
	double requestLat;
	String rect;
	int type;
	boolean hasCoordinate;

	public LocationList(int type) {
		super();
		this.type = type;
	}

	@Override
	protected StringBuffer getAPI(int rpcId) {
		StringBuffer sb = new StringBuffer();
		// Query parameters are appended after "&"; coordinates are added only once known.
		sb.append("/lbs/list.json?&auth_token=&num=35&type=");
		sb.append(type);
		if (hasCoordinate) {
			sb.append("&lng=");
			sb.append(String.valueOf(this.requestLng));
			sb.append("&lat=");
			sb.append(String.valueOf(this.requestLat));
			sb.append("&rect=");
			sb.append(rect);
		}
		return sb;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> parameters, int rpcId) {
	}

	ButtonClickedTaskItem coordinateTask;

	public void setCoordinate(double lng, double lat, int result, String rect) {
		this.lng = lng;
		this.lat = lat;
		this.rect = rect;
		hasCoordinate = true;
		// A refresh waiting on the coordinate task is released with the result. The pending task
		// is cleared so it completes only once.
		if (coordinateTask != null) {
			this.requestLat = lat;
			this.requestLng = lng;
			coordinateTask.compelete(result);
			coordinateTask = null;
		}
	}

	@Override
	protected TaskQueue GenRefreshTaskChain() {
		TaskQueue queue = new TaskQueue();
		APITask task;
		if (!hasCoordinate) {
			// With no coordinate yet, the API task is chained after task 100 and runs only once
			// setCoordinate completes it.
			coordinateTask = new ButtonClickedTaskItem();
			queue.AddTask(100, coordinateTask);
		}
		if (usePostRequest())
			task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null, null);
		else
			task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null);
		if (!hasCoordinate) {
			queue.AddTask(0, task, 100);
		} else {
			this.requestLng = this.lng;
			this.requestLat = this.lat;
			queue.AddTask(0, task);
		}
		task.mListener = this;
		return queue;
	}
}
