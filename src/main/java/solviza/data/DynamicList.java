/*
 * A feed list fetched by GET, with the latitude and longitude taken from CommodityList in the URL.
 * It keeps the relation field of each loaded entry in step with follow and unfollow broadcasts and
 * then notifies its listeners.
 */
package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;

public class DynamicList extends SingleApiList{

	@Override
	protected StringBuffer getAPI(int pageIndex) {
		StringBuffer sb = new StringBuffer();
		sb.append("/feed/new_list.json?&auth_token=");;
		sb.append("&lat=").append(CommodityList.mLatitude);
    	sb.append("&lng=").append(CommodityList.mLontitude);
		return sb;
	}

	@Override
	public void messageHandler(String str, int arg1, int arg2, Object obj) {
		// str must be non-null, and for these two messages obj must be a Long person id.
		if(str.equals("follow_person")){
			long lId = (Long)obj;
			boolean b = false;
			for(int i=0; i<mList.length; i++){
				if(lId == JsonUtils.getLong(mList[i], "person_id", 0L)){
					b = true;
					// Every entry with a matching person_id is updated. After the loop one
					// callback is sent if anything matched, even when arg1 is not 1.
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
					if(arg1 == 1){
						// Relation 1 becomes -1 and 2 becomes 0; other values are written back
						// unchanged. A missing field reads as -1.
						int nRelation = JsonUtils.getInteger(mList[i], "relation", -1);
						if(nRelation == 1){
							nRelation = -1;
						}else if(nRelation == 2){
							nRelation = 0;
						}
						JsonUtils.setInteger(mList[i], "relation", nRelation);
					}
					b = true;
				}
			}
			if(b){
				InvokeCallback(1, 4, null, null);
			}
			
		}
		
		// Every message, handled here or not, is passed on to the SingleApiList handler.
		super.messageHandler(str, arg1, arg2, obj);
		
	}
	@Override
	protected void updatePostBody(Dictionary<String, Object> postBody, int pageIndex) {
		
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}
}
