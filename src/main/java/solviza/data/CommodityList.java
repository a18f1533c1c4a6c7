/*
 * Loads commodity feeds of five kinds from the /find endpoints, each request tied to a coordinate
 * snapshot and a region. The coordinates and region are static, so all lists share them. When no
 * coordinate is known, the nearby list puts a waiting task ahead of its API call, asks listeners
 * for a coordinate, and continues when setCoordinate reports one. Each refresh copies the
 * coordinate into lastLatitude and lastLongitude, which getAPI uses, and each response supplies
 * the place_holder and the last item's commodity_id used to ask for more.
 */
package solviza.data;

import java.util.Dictionary;

import util.geo.GPSCoordinate;
import util.misc.JsonUtils;
import util.network.APITask;
import util.task.ButtonClickedTaskItem;
import util.task.TaskItem;
import util.task.TaskQueue;

public class CommodityList extends SingleApiList {
	public static final int NEARBY = 0;
	public static final int NEW = 1;
	public static final int HOT = 2;
	public static final int SECOND_KILL = 3;
	public static final int BID_SUCCESS = 4;
	
	public static final int CHANGE_COORDINATE = 6;
	public static final int NEED_COORDINATE = 7;
	public static final int FORCE_CHANGE_COORDINATE = 8;
	
	public static final int REGION_COUNTRY = 1;
	public static final int REGION_CITY = 2;
	public static final int REGION_NEAR = 3;
	
	static boolean haveCoordinate = false;
	static boolean useForceCoordinate = false;
	public static double mLatitude;
	public static double mLontitude;
	public static int mRegion = REGION_COUNTRY;
	public static String mAddress = null;
	/**
	 * While frozen, only the static setCoordinate is blocked; the instance setCoordinate still
	 * writes the statics.
	 */
	private static boolean coordinateFrozen = false;

	ButtonClickedTaskItem coordinateTask;
	private int listType;
	private String placeHolder;
	double lastLongitude;
    double lastLatitude;
	
	public static void cleanCoordinate() {
		coordinateFrozen = false;
	}
	
	public static void freeze() {
		coordinateFrozen = true;
	}
	
	public static final boolean getHaveCoordinate() {
		return haveCoordinate;
	}

	public static final boolean getUseForceCoordinate() {
		return useForceCoordinate;
	}
	
	public static final double getLatitude() {
		return mLatitude;
	}
	
	public static final double getLontitude() {
		return mLontitude;
	}

	public static void setCoordinate(double longitude, double latitude) {
	    if (!coordinateFrozen) {
	        CommodityList.mLontitude = longitude;
	        CommodityList.mLatitude = latitude;
	        haveCoordinate = true;
	    }
	}
	
	/**
	 * errorCode 1 stores the coordinate, and if a nearby refresh is waiting it records the
	 * snapshot, fires FORCE_CHANGE_COORDINATE and completes the waiting task. Any other code
	 * completes that task with the error and stores nothing.
	 */
	public void setCoordinate(double longitude, double latitude, int errorCode) {
		if (errorCode == 1) {
			CommodityList.mLontitude = longitude;
			CommodityList.mLatitude = latitude;
			haveCoordinate = true;
			if (coordinateTask != null) {
			    lastLatitude = latitude;
		        lastLongitude = longitude;
				InvokeCallback(errorCode, FORCE_CHANGE_COORDINATE, null, null);
				coordinateTask.compelete(errorCode);
				coordinateTask = null;
			}
		} else {
			if (coordinateTask != null) {
				coordinateTask.compelete(errorCode);
				coordinateTask = null;
			}
		}
	}
	
	public CommodityList(int type) {
		listType = type;
		LoadCache();
	}
	
	@Override
	public void messageHandler(String action, int errorCode, int tag,
			Object object) {
		if (action.equals("force_coordinate")) {
			GPSCoordinate coordinate = (GPSCoordinate)object;
			// A forced coordinate is applied as a success even when no task is waiting, and then
			// the list is cleared by Clean.
			setCoordinate(coordinate.longtitude, coordinate.latitude, 1);
			useForceCoordinate = true;
			Clean();
		}
	}
	
	@Override
    protected TaskQueue GenRefreshTaskChain() {
        TaskQueue queue = new TaskQueue();
        APITask task;
        if (!haveCoordinate && listType == NEARBY) {
        	coordinateTask = new ButtonClickedTaskItem();
        	// Id 100 names the waiting task, and the API task below is added with 100 as its third
        	// argument.
        	queue.AddTask(100, coordinateTask);    
        	InvokeCallback(1, NEED_COORDINATE, null, null);
        }
        if (usePostRequest()) {
            task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null, null);
        } else {
            task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager, null);
        }
        
        if (!haveCoordinate && listType == NEARBY) {
        	queue.AddTask(0, task, 100);
		} else {
		    // The coordinate is copied now, so getAPI uses the values current at refresh time even
		    // if the statics change later.
		    lastLongitude = mLontitude;
		    lastLatitude = mLatitude;
		    InvokeCallback(1, CHANGE_COORDINATE, null, null);
			queue.AddTask(0, task);
		}
        task.mListener = this;
        
        return queue;
	}
	
	@Override
	public void TaskDidFinished(TaskItem task) {
		super.TaskDidFinished(task);
		placeHolder = JsonUtils.getString(JsonUtils.getObject(((APITask)task).mJson, "result"), "place_holder", "");
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer api = new StringBuffer();
		
		api.append("/find/");
		switch (listType) {
        case NEW:
            api.append("merged.json");
            break;
        case NEARBY:
            api.append("peopleNearby.json");
            break;
        case HOT:
            api.append("hot.json");
            break;
        case SECOND_KILL:
        	api.append("second_kill.json");
        	break;
        case BID_SUCCESS:
        	api.append("bid_success.json");
        	break;
        // Any other type leaves the path as /find/ with no file name.
        default:
        	break;
        }
		api.append("?&auth_token=");
        api.append("&num=35");
        // Coordinates are added only once one is known; for example, lat 31.2 and lng 121.5 add
        // &lat=31.2&lng=121.5.
        if (haveCoordinate) {
            api.append("&lat=").append(lastLatitude);
            api.append("&lng=").append(lastLongitude);
        }
        api.append("&region=").append(mRegion);
        // Index 1 adds the place_holder that TaskDidFinished took from the last response, which is
        // an empty string when absent.
        if (index == 1) {
            api.append("&place_holder=").append(placeHolder);
        }
        
		return api;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}
	
    @Override
    protected void updatePostBody(Dictionary<String, Object> dic_body, int nextStart) {
       
    }
    
    @Override
    protected void AppendGetMoreKeyValues(StringBuffer buff) {
        super.AppendGetMoreKeyValues(buff);
        if (mList == null || mList.length <= 0) {
            return;
        }
        // The last loaded item's commodity_id, or 0 when missing, marks where the next page
        // starts; an empty list adds nothing.
        long last_id = JsonUtils.getLong(mList[mList.length-1], "commodity_id", 0);
        buff.append("&last_id=").append(last_id);
    }
}
