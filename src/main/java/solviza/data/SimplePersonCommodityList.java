/*
 * Pages one person's commodities filtered by a status code, like PersonCommodityList but from
 * /sns/defaultList.json, 30 per page with GET requests. The person id and type are fixed in the
 * constructor and sent as query parameters.
 */
package solviza.data;

import java.util.Dictionary;

public class SimplePersonCommodityList extends SingleApiList {
	
	  final public static int ALL=0;
	  final public static int FAVOR_DOING=1;//已承诺面议
	  final public static int FAVOR_END=2;//已过期面议
	  final public static int BID_DOING=3;//已发起竞拍
	  final public static int BID_SUCC=4;//竞拍成功
	  final public static int BID_FAIL=5;//竞拍失败
	  final public static int APPRAISE_WAIT=6;//等待买家评价
	  final public static int APPRAISE_WINNER=7; 
	  final public static int APPRAISE_SELLER=8; 
      final public static int APPRAISE_WAIT_APPEAL=9;

	int commodityType;
	long personId;
	
	public SimplePersonCommodityList(long personId, int commodityType){
		this.commodityType=commodityType;
		this.personId = personId;
	}
	
	@Override
	protected StringBuffer getAPI(int opcode){
		StringBuffer url = new StringBuffer();
		
		// For person 42 with type ALL this builds
		// "/sns/defaultList.json?&auth_token=&num=30&type=0&person_id=42".
		return url.append("/sns/defaultList.json?&auth_token=")
			.append("&num=30")
			.append("&type=").append(String.valueOf(commodityType))
			.append("&person_id=").append(personId);
	}
	
	@Override
	protected void updatePostBody(Dictionary<String, Object> post,int opcode){
		
	}
	
	@Override
	protected boolean usePostRequest(){
		return false;
	}

}
