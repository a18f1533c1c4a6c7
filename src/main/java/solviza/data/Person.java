/*
 * Holds one person's profile JSON, fetched from /person/info.json for the stored person id. Only
 * the logged-in account's own profile has a cache key, so only that profile is read from disk in
 * the constructor and written back by setData. Follow and unfollow messages for this person
 * rewrite the "relation" field in place and report OPERATION_RELATION_CHANGE, with 1 on success or
 * -100 on failure.
 */
package solviza.data;

import util.misc.JsonUtils;
import util.network.SingleApiTaskChain;

//个人profile信息  
public class Person extends SimpleData {

	public static final int OPERATION_RELATION_CHANGE=1;
	
	final static public int SEX_SECRET=0;
	final static public int SEX_MALE=1;
	final static public int SEX_FEMALE=2;
	
	long personId;
	
	public Person(long personId){
		this.personId=personId;
		// Reading the cache here works only for the account's own profile, because getCacheFileKey
		// returns null for anyone else.
		if(personId==mTransit.mAccount.getPersonID())
			purgeRemovedListeners();
	}
	
	public Object getPersonInfo(){//获取个人的昵称和头像  
		
		// Builds a fresh JSON object holding only name and logo, passing null for any key missing
		// from the profile.
		Object result=JsonUtils.New(false);
		JsonUtils.setString(result, "name", JsonUtils.getString(data, "name", null));
		JsonUtils.setString(result, "logo", JsonUtils.getString(data, "logo", null));
		return result;
	}

	public long getPersonID(){
		return personId;
	}
	
	@Override
	protected SingleApiTaskChain refresh_operation(){//刷新个人资料  
		String api="/person/info.json?person_id="+personId+"&auth_token=";
		return new SingleApiTaskChain(api);
	}
	
	@Override
	public void setData(Object msg){
		data=msg;
		saveCache();
	}
		
	@Override
	protected String getCacheFileKey(){//获取存储个人资料信息的key  
		// For person id 42 viewed by account 42 this gives "person42", which SimpleData turns into
		// the file name "42_person42". Other people's profiles get null, so nothing is cached.
		return personId==mTransit.mAccount.getPersonID() ? "person"+String.valueOf(personId) : null;
	}
	
	@Override
	public void messageHandler(String msgType, int status, int type, Object msg){
    	//关注数量处理
    	if(msgType.equals("follow_person")){
    		long msgPersonId = (Long)msg;
    		if(msgPersonId != personId) return;
    		// A missing relation reads as -1, the same value as RELATION_NO_RELATION. So -1
    		// becomes FOLLOW (1), FOLLOWED (0) becomes EACHOTHER (2), and any other value stays as
    		// it is.
    		int relation=JsonUtils.getInteger(data, "relation", -1);
    		if(status==1){
    			if(relation==-1) relation=PersonRelation.RELATION_FOLLOW;
    			else if(relation==PersonRelation.RELATION_FOLLOWED) relation=PersonRelation.RELATION_EACHOTHER;
    			JsonUtils.setInteger(data, "relation", relation);
    			InvokeCallback(1, OPERATION_RELATION_CHANGE, null, null);
    		}else{
    			// On failure the relation is left unchanged and listeners receive -100.
    			InvokeCallback(-100, OPERATION_RELATION_CHANGE, null, null);
    		}
    	}
    	//取消关注数量处理
    	else if(msgType.equals("unfollow_person")){
    		long msgPersonId = (Long)msg;
    		if(msgPersonId != personId) return;
    		int relation=JsonUtils.getInteger(data, "relation", -1);
    		if(status==1){
    			// Unfollowing reverses the follow transitions: EACHOTHER (2) becomes FOLLOWED (0)
    			// and FOLLOW (1) becomes NO_RELATION (-1).
    			if(relation==PersonRelation.RELATION_EACHOTHER) relation=PersonRelation.RELATION_FOLLOWED;
    			else if(relation==PersonRelation.RELATION_FOLLOW) relation=PersonRelation.RELATION_NO_RELATION;
    			JsonUtils.setInteger(data, "relation", relation);
    			InvokeCallback(1, OPERATION_RELATION_CHANGE, null, null);
    		}else{
    			InvokeCallback(-100, OPERATION_RELATION_CHANGE, null, null);
    		}
    	}
	}
}
