/*
 * Fetches the comments of one commodity, 35 per request, over GET using the id given at
 * construction; the page index and post body are unused.
 */
package solviza.data;

import java.util.Dictionary;

public class CommodityCommentList extends SingleApiList {
	private long commodityId;
	
	public CommodityCommentList(long commodityId) {
		this.commodityId = commodityId;
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer api = new StringBuffer();
		api.append("/commodity/comment_list.json?&auth_token=");
		api.append("&num=35&commodity_id=").append(commodityId);
        return api;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> dic_body, int nextStart) {
		
	}
}
