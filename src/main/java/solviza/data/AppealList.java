/*
 * Fetches the reasons list for one order with a GET request, building the query from the order id
 * given at construction; the page index and post body are not used.
 */
package solviza.data;

import java.util.Dictionary;

public class AppealList extends SingleApiList {
	long orderId;
	
	public AppealList(long otd_id) {
		orderId = otd_id;
	}
	
	@Override
	protected String getCacheKey() {
		return null;
	}

	@Override
	protected StringBuffer getAPI(int index) {
		StringBuffer api = new StringBuffer();
        api.append("/order/getReasons.json?&auth_token=");
        api.append("&order_id=").append(orderId);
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
