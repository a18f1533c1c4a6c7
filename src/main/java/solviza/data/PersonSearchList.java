/*
 * Searches people by keyword, 30 per page, with the keyword taken from activeKeywords, which
 * SearchList fixes when the first page starts. The keyword is URL-encoded into the query string
 * even though the request is sent as a POST. Follow and unfollow messages set the relation of
 * matching results and trigger callback opcode 4.
 */
package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;
import util.misc.utils;

//用户搜索结果  
public class PersonSearchList  extends SearchList {
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url=new StringBuffer();
		url.append("/person/search.json?&auth_token=").append("&num=30");
		// With no active keyword the search_word parameter is omitted entirely.
		if(activeKeywords!=null)
			url.append("&search_word=")
    		   .append(utils.URLEncode(activeKeywords));
		return url;
	}
	
	@Override
	protected boolean usePostRequest(){
		// The request is a POST, but updatePostBody adds nothing, so every parameter travels in
		// the URL.
		return true;
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
	
	@Override
	public void messageHandler(String msgType, int status, int type, Object msg){
    	//User has Followed another Person
    	if(msgType.equals("follow_person")){
    		long msgPersonId = (Long)msg;
    		boolean found=false;
    		for(int i=0;i<mList.length;++i)
    			if(msgPersonId==JsonUtils.getLong(mList[i], "person_id", 0)){
    				found=true;
    				// Unlike PersonFriendList, this sets FOLLOW directly rather than deriving it
    				// from the current relation, so a mutual relation also becomes FOLLOW.
    				if(status==1)
	    				JsonUtils.setInteger(mList[i], "relation", PersonRelation.RELATION_FOLLOW);
    			}
    		if(found)
    			InvokeCallback(1,4,null,null);
    	}
    	//User has Unfollowed another Person
    	else if(msgType.equals("unfollow_person")){
    		long msgPersonId = (Long)msg;
    		boolean found=false;
    		for(int i=0;i<mList.length;++i)
    			if(msgPersonId==JsonUtils.getLong(mList[i], "person_id", 0)){
    				found=true;
    				if(status==1)
	    				JsonUtils.setInteger(mList[i], "relation", PersonRelation.RELATION_FOLLOWED);
    			}
    		if(found)
    			InvokeCallback(1,4,null,null);
    	}
	}

}
