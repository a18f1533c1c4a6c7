/*
 * Pages the ranking list 35 per page, either nationwide or for one city. setCity only records a
 * pending id. GenRefreshTaskChain copies it into cityId when a new refresh chain is built, so a
 * city change takes effect at the next refresh and later pages of the current chain keep the old
 * city.
 */
package solviza.data;

import java.util.Dictionary;

import util.network.APITask;
import util.task.TaskQueue;

//排行榜单      
public class RankingList extends SingleApiList {
 
	long cityId;
	private long pendingCityId;
	
	public RankingList(){
		LoadCache();
	}
	
	@Override
	protected TaskQueue GenRefreshTaskChain(){
		TaskQueue taskChain =new TaskQueue();
		 APITask task ;
		 if(usePostRequest())
			 task = new APITask(Common.GetSingletonsInstance().mMultiTaskManager,null,null);
		 else
		     task= new APITask(Common.GetSingletonsInstance().mMultiTaskManager,null);
	
		// The pending city is copied before any request URL is built, so every page of this chain
		// uses the same city.
		cityId=pendingCityId;
		taskChain.AddTask(0, task);
		task.mListener=this;
		
		return taskChain;
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url = new StringBuffer();
		url.append("/person/ranking.json?&auth_token=").append("&num=35");
		// A cityId of 0 selects the nationwide list. For 310 the URL gains "&city_id=310".
		if(cityId!=0)
			url.append("&city_id=").append(cityId);
		return url;
	};
	
	@Override
	protected boolean usePostRequest(){
		return false;
	};

	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	};
	
	//选择全国排行榜或者某个城市排行榜  
	public void setCity(long areaId){
		pendingCityId=areaId;
	}
}
