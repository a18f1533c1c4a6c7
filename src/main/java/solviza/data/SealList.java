/*
 * Fetches the blocked-person list with a GET to /person/black_list.json, 30 per page, with no
 * extra parameters.
 */
package solviza.data;

import java.util.Dictionary;

//封停列表  
public class SealList extends SingleApiList {
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url=new StringBuffer();
		url.append("/person/black_list.json?&auth_token=")
		.append("&num=30");
		return url;
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,
            int opcode){
	}
}
