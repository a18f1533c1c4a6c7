/*
 * Pages friends from the site given by siteId using GET, 30 per request. On follow or unfollow
 * broadcasts it sets each matching entry's relation to 1 or 0 and notifies its listeners.
 */
package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;

public class FriendOfSnsList extends SingleApiList{
	long siteId;
	public FriendOfSnsList(long _siteId){
		siteId = _siteId;
	}
	
	@Override
	protected StringBuffer getAPI(int pageIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append("/me/sns_friend.json?&auth_token=&num=30").append("&site_id=").append(siteId);
		return sb;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> postBody, int pageIndex) {
		
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}
	
	@Override
	public void messageHandler(String str, int arg1, int arg2, Object obj) {
		if(str.equals("follow_person")){
			long lId = (Long)obj;
			boolean b = false;
			for(int i=0; i<mList.length; i++){
				if(lId == JsonUtils.getLong(mList[i], "person_id", 0L)){
					b = true;
					if(arg1 == 1){
						JsonUtils.setInteger(mList[i], "relation", 1);
					}
				}
			}
			if(b){
				InvokeCallback(1, 4, null, null);
			}
			
		}else if(str.equals("unfollow_person")){
			long lId = (Long)obj;
			boolean b = false;
			for(int i=0; i<mList.length; i++){
				if(lId == JsonUtils.getLong(mList[i], "person_id", 0L)){
					b = true;
					if(arg1 == 1){
						// Unlike DynamicList, unfollow here always writes 0, whatever the earlier
						// relation was.
						JsonUtils.setInteger(mList[i], "relation", 0);
					}
				}
			}
			// Messages other than these two are not passed on to SingleApiList.messageHandler.
			if(b){
				InvokeCallback(1, 4, null, null);
			}
		}
	}
}
