/*
 * Fetches the page data for a RenRen account identified by its open id, passed unencoded as a
 * query parameter to /sns/rrPage.json with a GET request.
 */
package solviza.data;

import java.util.Dictionary;

//人人中心 
public class RenRenPersonCommodityList extends SingleApiList {

	String openId;
	
	public RenRenPersonCommodityList(String openId){
		this.openId = openId;//人人id
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url=new StringBuffer();
		url.append("/sns/rrPage.json?&auth_token=")
		.append("&open_id=").append(openId);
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
