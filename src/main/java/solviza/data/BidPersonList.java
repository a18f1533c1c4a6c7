/*
 * Requests the bid list of one commodity, 30 entries per request, by GET; the commodity id is
 * fixed at construction, and the page index and post body are unused.
 */
package solviza.data;

import java.util.Dictionary;

public class BidPersonList extends SingleApiList {
    long commodityId;

    public BidPersonList(long commodityId) {
        this.commodityId = commodityId;
    }

    @Override
    protected StringBuffer getAPI(int index) {
        StringBuffer api = new StringBuffer();
        api.append("/commodity/bid_list.json?&auth_token=");
        api.append("&num=30&commodity_id=").append(commodityId);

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
