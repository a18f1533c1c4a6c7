package solviza.data.action;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import solviza.data.Common;

/**
 * One step of an order (e.g. "A_SELLER_CONFIRM", "B_BUYER_AGREE", an appeal), posted with the
 * order id, the action name and its extra fields. commodityId holds the order id the action was
 * asked for, the key of the running commands.
 */
public class CommodityAction
{
	ActionListener mListener;
	Hashtable<Long, CommodityAction> commands;
	long commodityId;
	String action;
	HashMap<String, Object> extras;

	CommodityAction(long orderId, String action, ActionListener listener, HashMap<String, Object> extras)
	{
		this.commodityId = orderId;
		this.action = action;
		this.mListener = listener;
		this.extras = extras;
	}

	void start(Hashtable<Long, CommodityAction> commands)
	{
		this.commands = commands;
		// The step is registered before posting, so isCommodityActionDoing is true while it runs.
		// A second step for the same order replaces the entry.
		commands.put(commodityId, this);
		// The post body sends strings only, so numbers among the extras go as their text.
		Hashtable<String, Object> post = new Hashtable<String, Object>();
		// The extras are put after these two, so an extra named "order_id" or "action" would
		// replace them.
		post.put("order_id", String.valueOf(commodityId));
		post.put("action", action);
		if (extras != null)
		{
			for (Map.Entry<String, Object> entry : extras.entrySet())
			{
				// Null values are skipped because Hashtable rejects them. For example, {"images":
				// "11,12", "n": 3} posts n as "3".
				if (entry.getValue() != null)
				{
					post.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/order/doAction.json?&auth_token=", post, new CommodityActionFinishListener(this), null, 0);
	}
}
