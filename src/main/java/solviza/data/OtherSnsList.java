/*
 * Holds the list of linked third-party social accounts, fetched with a GET to /sns/list.json and
 * cached under the key "sns". Each entry is a JSON object keyed by "sns_id" whose "is_bind" flag
 * the bind, unbind and message-handler paths flip in place. Every change to a flag saves the cache
 * right away, so the stored list follows local state between refreshes. The "unbind" and
 * "unfollow_sns" messages update that state and then notify listeners through InvokeCallback.
 */
package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;

//绑定的第三方帐号列表，用横条显示的控件  
public class OtherSnsList extends SingleApiList {
	public static final int SITE_QQ=2;
	public static final int SITE_WEIBO=3;
	
	public OtherSnsList(){
		// Loads the cached list in the constructor, so bind checks have data to work with before
		// the first network refresh finishes.
		LoadCache();
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		return new StringBuffer().append("/sns/list.json?&auth_token=&num=30");
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
	
	@Override
	protected String getCacheKey(){
		 return "sns";
	}
	
	/**
	 * Scans for the first entry whose sns_id matches and sets is_bind to 1. Nothing is changed or
	 * saved when no entry matches.
	 */
	public void bindSite(long snsId){
		for(int i=0;i<mList.length;++i){
    		long aSnsId = JsonUtils.getLong(mList[i],"sns_id", 0);
    		if(aSnsId==snsId){
    			JsonUtils.setInteger(mList[i], "is_bind", 1);
    			SaveCache();
    			break;
    		}
    	}
	}
	
	public void unbindSite(long snsId){
		for(int i=0;i<mList.length;++i){
    		long aSnsId = JsonUtils.getLong(mList[i],"sns_id", 0);
    		if(aSnsId==snsId){
    			JsonUtils.setInteger(mList[i], "is_bind", 0);
    			SaveCache();
    			break;
    		}
    	}
	}
	
	/**
	 * Returns false both when no entry has this sns_id and when the entry's is_bind is anything
	 * other than exactly 1.
	 */
	public boolean isBindSite(long snsId){
    	
    	boolean ok=false;
    	for(int i=0;i<mList.length;++i){
    		long aSnsId = JsonUtils.getLong(mList[i],"sns_id", 0);
    		if(aSnsId==snsId){
    			ok= JsonUtils.getInteger(mList[i],"is_bind", 0)==1;
    			break;
    		}
    	}
    	
    	return ok;
    }
	
	/**
	 * Counts every entry whose is_bind is nonzero. isBindSite, by contrast, treats only the value
	 * 1 as bound.
	 */
	public int bindSnsCount(){
		
		int count=0;
    	for(int i=0;i<mList.length;++i)
    		if(JsonUtils.getInteger(mList[i],"is_bind", 0)!=0)
    			++count;
    	
    	return count;
	}
	
	@Override
	public void messageHandler(String msgType, int status, int type, Object msg){
    	// An "unbind" message only acts when status is 1. Callback opcode 4 fires only when a
    	// matching entry was found and cleared.
    	if(msgType.equals("unbind")){
    		if(status==1){
	    		int snsId = ((Long)msg).intValue();
	    		for(int i=0;i<mList.length;++i){
	    			long aSnsId = JsonUtils.getLong(mList[i],"sns_id", 0);
	    			if(aSnsId==snsId){
	    				JsonUtils.setInteger(mList[i], "is_bind", 0);
	    				SaveCache();
	    				InvokeCallback(1,4, null,null); 
	    				break;
	    			}
	    		}
    		}
    	}else if(msgType.equals("unfollow_sns")){
    		if(status==1){
    			unbindSite((Long)msg);
    		}
    		// The callback with opcode 2 fires for every "unfollow_sns" message, whether or not
    		// status was 1 or an entry matched.
    		InvokeCallback(1,2, null,null); 
    	}
	}
	
	/**
	 * Returns the first entry with the given sns_id, or null when none matches.
	 */
	public Object getData(long snsId){

    	for(int i=0;i<mList.length;++i){
    		long aSnsId = JsonUtils.getLong(mList[i],"sns_id", 0);
    		if(aSnsId==snsId)
    			return mList[i];
    	}
		return null;
    }
}
