/*
 * Pages through a person's followed list or fans list, 30 per page, choosing the endpoint from the
 * list type string. Follow and unfollow messages update the "relation" field of every entry whose
 * person_id matches, so the displayed buttons track changes made elsewhere. The callback with
 * opcode 4 fires only when at least one matching entry is present.
 */
package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;

//圈子列表  
public class PersonFriendList extends SingleApiList {
	
	String listType;
	long personId;
	
	public PersonFriendList(String friendType, long personId){
		listType=friendType;
		this.personId = personId;
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url =new StringBuffer();
		// Only the exact string "follow" selects the followed list. Any other value selects the
		// fans list.
		if(listType.equals("follow"))
		url.append("/person/friend_list.json?&auth_token=")//关注
			.append("&num=30");
		else 
		url.append("/person/fans_list.json?&auth_token=")//粉丝
		.append("&num=30");
		// For person 7 in follow mode this builds
		// "/person/friend_list.json?&auth_token=&num=30&person_id=7".
		return
			url.append("&person_id=").append(String.valueOf(personId));
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}
	
	@Override
	public void messageHandler(String msgType, int status, int type, Object msg){
    	//关注数量处理
    	if(msgType.equals("follow_person")){
    		long msgPersonId = (Long)msg;
    		boolean found=false;
    		// There is no break, so every entry with this person_id is updated, not just the
    		// first.
    		for(int i=0;i<mList.length;++i)
    			if(msgPersonId==JsonUtils.getLong(mList[i], "person_id", 0)){
    				found=true;
    				if(status==1){
	    				// A missing relation reads as 0 here (FOLLOWED), which a follow turns into
	    				// EACHOTHER. Person, by contrast, reads a missing value as -1.
	    				int relation=JsonUtils.getInteger(mList[i], "relation", 0);
	    				if(relation==-1) relation=PersonRelation.RELATION_FOLLOW;
	        			else if(relation==PersonRelation.RELATION_FOLLOWED) relation=PersonRelation.RELATION_EACHOTHER;
	        			JsonUtils.setInteger(mList[i], "relation", relation);
    				}
    			}
    		// Listeners are notified whenever a match exists, even if status was not 1 and nothing
    		// changed.
    		if(found)
    			InvokeCallback(1,4,null,null);
    	}//取消关注数量处理
    	else if(msgType.equals("unfollow_person")){
    		long msgPersonId = (Long)msg;
    		boolean found=false;
    		for(int i=0;i<mList.length;++i)
    			if(msgPersonId==JsonUtils.getLong(mList[i], "person_id", 0)){
    				found=true;
    				if(status==1){
	    				// EACHOTHER (2) becomes FOLLOWED (0) and FOLLOW (1) becomes NO_RELATION
	    				// (-1). Other values are kept.
	    				int relation=JsonUtils.getInteger(mList[i], "relation", 0);
	    				if(relation==PersonRelation.RELATION_EACHOTHER) relation=PersonRelation.RELATION_FOLLOWED;
	        			else if(relation==PersonRelation.RELATION_FOLLOW) relation=PersonRelation.RELATION_NO_RELATION;
	        			JsonUtils.setInteger(mList[i], "relation", relation);
    				}
    			}
    		if(found)
    			InvokeCallback(1,4,null,null);
    	}
	}

}
