/*
 * Holds the detail JSON of one commodity, loaded from the detail endpoint, and keeps it in step
 * with later events delivered to messageHandler. Favor and unfavor results, pushed bid or status
 * objects, and order status replies are applied only when they carry this commodity's id. Each
 * change to the data is followed by a callback whose operation code tells listeners what changed.
 * The public constant groups name action strings, commodity and item states, operation codes and
 * list types.
 */
package solviza.data;

import util.misc.JsonUtils;
import util.network.SingleApiTaskChain;

public class Commodity extends SimpleData {
	public static final String A_SELLER_AGREE = "A_SELLER_AGREE";
	public static final String A_SELLER_REFUSE = "A_SELLER_REFUSE";
	public static final String A_SELLER_CONFIRM = "A_SELLER_CONFIRM";
	public static final String A_SELLER_APPEAL = "A_SELLER_APPEAL";
	public static final String A_SELLER_CANCEL = "A_SELLER_CANCEL";
	public static final String B_SELLER_AGREE = "B_SELLER_AGREE";
	public static final String B_SELLER_REFUSE = "B_SELLER_REFUSE";
	public static final String B_SELLER_APPEAL = "B_SELLER_APPEAL";
	public static final String B_SELLER_CANCEL = "B_SELLER_CANCEL";
	public static final String A_BUYER_AGREE = "A_BUYER_AGREE";
	public static final String A_BUYER_REFUSE = "A_BUYER_REFUSE";
	public static final String A_BUYER_APPEAL = "A_BUYER_APPEAL";
	public static final String A_BUYER_CANCEL = "A_BUYER_CANCEL";
	public static final String B_BUYER_CONFIRM = "B_BUYER_CONFIRM";
	public static final String B_BUYER_AGREE = "B_BUYER_AGREE";
	public static final String B_BUYER_REFUSE = "B_BUYER_REFUSE";
	public static final String B_BUYER_APPEAL = "B_BUYER_APPEAL";
	public static final String B_BUYER_CANCEL = "B_BUYER_CANCEL";
	
	public static final int COMMODITY_STATUS_UNKNOW = 0;//未定义
	public static final int COMMODITY_STATUS_BIDDING = 1;//拍卖中
	public static final int COMMODITY_STATUS_UNRECEIVE_UNAPPEL = 2;
	public static final int COMMODITY_STATUS_RECEIVE_APPEL = 3;
	public static final int COMMODITY_STATUS_UNRECEIVE_APPEL = 4;
	public static final int COMMODITY_STATUS_AGREE_APPEL = 5;
	public static final int COMMODITY_STATUS_RECEIVE_UNAPPEL = 6;
	public static final int COMMODITY_STATUS_RECEIVE_CANCEL_APPEL = 7;
	public static final int COMMODITY_STATUS_UNRECEIVE_CANCEL_APPEL = 8;
	public static final int COMMODITY_STATUS_FAIL = 9;//流拍
	public static final int COMMODITY_STATUS_REJECT_APPEL = 10;
	
	/**
	 * Item codes step by tens: 1x is unconfirmed by the seller, 2x confirmed, 30 received, and 40
	 * and 41 finished or terminated. Within 1x and 2x, +1 and +2 are a buyer appeal and its
	 * refusal, and +5 and +6 a seller appeal and its refusal.
	 */
	public static final int ITEM_SELLER_UNCONFIRMED = 10;
	public static final int ITEM_SELLER_UNCONFIRMED_AND_BUYER_APPEALED = 11;
	public static final int ITEM_SELLER_UNCONFIRMED_AND_BUYER_APPEALED_BUT_SELLER_REFUSED = 12;
	public static final int ITEM_SELLER_UNCONFIRMED_AND_SELLER_APPEALED = 15;
	public static final int ITEM_SELLER_UNCONFIRMED_AND_SELLER_APPEALED_BUT_BUYER_REFUSED = 16;
	public static final int ITEM_SELLER_CONFIRMED = 20;
	public static final int ITEM_SELLER_CONFIRMED_AND_BUYER_APPEALED = 21;
	public static final int ITEM_SELLER_CONFIRMED_AND_BUYER_APPEALED_BUT_SELLER_REFUSED = 22;
	public static final int ITEM_SELLER_CONFIRMED_AND_SELLER_APPEALED = 25;
	public static final int ITEM_SELLER_CONFIRMED_AND_SELLER_APPEALED_BUT_BUYER_REFUSED = 26;
	public static final int ITEM_BUYER_RECEIVED = 30;
	public static final int ITEM_BID_FINISHED = 40;
	public static final int ITEM_ORDER_TERMINATED = 41;
	
	/**
	 * These codes are passed as the operation of InvokeCallback; FOLLOW_CHANGED, BID_LIST_CHANGE,
	 * NEED_REFRESH and ORDER_STATUS_REFRESH are fired by messageHandler below.
	 */
	public static final int OPERATION_FOLLOW_CHANGED = 2;
	public static final int OPERATION_BID_LIST_CHANGE = 3;
	public static final int OPERATION_NEED_REFRESH = 4;
	public static final int OPERATION_COMMENT_CHANGED = 5;
	public static final int OPERATION_COMMENT_REFRESH = 6;
	public static final int OPERATION_ORDER_STATUS_REFRESH = 7;
	
	public static final int TYPE_FAVOR_WORKING = 1;
	public static final int TYPE_FAVOR_ENDED = 2;
	public static final int TYPE_BID_IN_WORKING = 3;
	public static final int TYPE_BID_IN_SUCCESS = 4;
	public static final int TYPE_BID_IN_FAIL = 5;
	public static final int TYPE_APPRISE_OUT = 7;
	public static final int TYPE_WAIT_APPRISE = 6;
	public static final int TYPE_APPRISE_IN = 8;
	public static final int TYPE_WAIT_RECEIVE_COMMODITY = 9;
	public static final int TYPE_BID_OUT_WORKING = 11;
	public static final int TYPE_BID_OUT_SUCCESS = 12;
	public static final int TYPE_BID_OUT_FAIL = 13;
	public static final int TYPE_WAIT_EXPRESS = 14;
	public static final int TYPE_WAIT_RECEIVE_MQ = 15;

	long commodityId;
    public static final String mDistanceStrings[] = {
        "任意范围可拍", "同城可拍", "1公里内可拍", "同公司可拍"
    };

	public Commodity(long commodityId) {
		this.commodityId = commodityId;
	}

	@Override
	protected String getCacheFileKey() {
		return null;
	}

	@Override
	public void messageHandler(String action, int errorCode, int tag,
			Object object) {
		if (action.equals("favor_commodity")) {
			// The message object is the commodity id as a Long, and messages for other commodities
			// are ignored.
			long commdityId = (Long)object;
			if (commodityId == commdityId) {
				if (errorCode == 1) {
					JsonUtils.setInteger(data, "is_favor", 1);
					// A missing count is read as 0, so a first favor writes 1.
					JsonUtils.setInteger(data, "favor_num", JsonUtils.getInteger(data, "favor_num", 0) + 1);
					this.InvokeCallback(errorCode, OPERATION_FOLLOW_CHANGED, null, null);
				} else {
					// Failures are reported as -100 rather than the received error code.
					this.InvokeCallback(-100, OPERATION_FOLLOW_CHANGED, null, null);
				}
			}
		} else if (action.equals("unfavor_commodity")) {
			long commdityId = (Long)object;
			if (commodityId == commdityId) {			
				if (errorCode == 1) {
					JsonUtils.setInteger(data, "is_favor", 0);
					// Unfavor lowers the count by one, again reading a missing count as 0.
					JsonUtils.setInteger(data, "favor_num", JsonUtils.getInteger(data, "favor_num", 0) - 1);
					this.InvokeCallback(errorCode, OPERATION_FOLLOW_CHANGED, null, null);
				} else {
					this.InvokeCallback(-100, OPERATION_FOLLOW_CHANGED, null, null);
				}
			}
		} else if (action.equals("me.solviza.object")) {
			// A pushed object whose bid_info has type 3 replaces the bid list, count and price;
			// one whose status has type 3 instead asks listeners to reload the whole detail.
			if (JsonUtils.getType(object, "bid_info") == 3) {
				if (JsonUtils.getLong(object, "commodity_id", 0) == commodityId) {
					Object bidInfo = JsonUtils.getObject(object, "bid_info");
					JsonUtils.setObject(data, "bid_list", JsonUtils.getObject(bidInfo, "list"));
					JsonUtils.setInteger(data, "bid_num", JsonUtils.getInteger(bidInfo, "num", 0));
					// The current bid price is taken from the first entry of the pushed list, or 0
					// when it is missing.
					JsonUtils.setInteger(data, "bid_price", JsonUtils.getInteger(JsonUtils.getObject(JsonUtils.getObject(bidInfo, "list"), 0), "bid_price", 0));
					this.InvokeCallback(1, OPERATION_BID_LIST_CHANGE, null, null);
				}
			} else if (JsonUtils.getType(object, "status") == 3) {
				if (JsonUtils.getLong(object, "commodity_id", 0) == commodityId) {
					this.InvokeCallback(1, OPERATION_NEED_REFRESH, null, null);
				}
			}
		} else if (action.equals("commodity_order_status")) {
			// This local shadows the field, so the field is read through this.
			long commodityId = JsonUtils.getLong(object, "commodity_id", 0);
			// Only successful replies, with errorCode 1, update order_status.
			if (this.commodityId == commodityId && errorCode == 1) {
				int status = JsonUtils.getInteger(object, "order_status", 0);
				JsonUtils.setInteger(data, "order_status", status);
				this.InvokeCallback(errorCode, OPERATION_ORDER_STATUS_REFRESH, null, null);
			}
		}
	}

	@Override
	protected SingleApiTaskChain refresh_operation() {
		// The id goes before the empty auth_token; for example, id 7 gives
		// /commodity/detail.json?commodity_id=7&auth_token=.
		String api = "/commodity/detail.json?commodity_id=" + commodityId + "&auth_token=";
		
		SingleApiTaskChain task = new SingleApiTaskChain(api);
		return task;
	}
}
