package solviza.data.action;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Entry of the user actions. Each kind keeps its running actions by target id, so a screen can ask
 * whether one is under way (and show a spinner) before it sends another. The outcome comes back
 * as a broadcast to the data objects ("follow_person", "favor_commodity"...), or, for order
 * actions, to the ActionListener given.
 */
public class AcionCommond
{
	/**
	 * There is one registry per kind, keyed by target id. Hashtable locks each call, so lookups
	 * and puts from different threads do not interleave.
	 */
	static final Hashtable<Long, ActionBase> followPersons = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> unfollowPersons = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> followCommodities = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> unfollowCommodities = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> unfollowSnses = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> chopAgrees = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, ActionBase> chopRejects = new Hashtable<Long, ActionBase>();
	static final Hashtable<Long, CommodityAction> commodityActions = new Hashtable<Long, CommodityAction>();

	public static boolean IsFollowingPerson(long personId)
	{
		// This is true only while a follow of this person is running. It does not say whether the
		// user follows them.
		return followPersons.containsKey(personId);
	}

	public static void FollowPerson(long personId)
	{
		// A second call for the same id replaces the registry entry and sends again. Callers check
		// IsFollowingPerson first.
		new BroadcastAction("/person/follow.json?&auth_token=&person_id=" + personId, "follow_person", personId).start(followPersons, personId);
	}

	public static boolean IsUnfollowingPerson(long personId)
	{
		return unfollowPersons.containsKey(personId);
	}

	public static void UnfollowPerson(long personId)
	{
		// This broadcasts "unfollow_person" with 1 or 0 and the person id, as BroadcastAction
		// does.
		new UnfollowPerson(personId).start(unfollowPersons, personId);
	}

	public static boolean IsFollowingCommodity(long commodityId)
	{
		return followCommodities.containsKey(commodityId);
	}

	public static void FollowCommodity(long commodityId)
	{
		// Following a commodity uses the "favor" endpoint, and listeners receive
		// "favor_commodity".
		new BroadcastAction("/commodity/favor.json?&auth_token=&commodity_id=" + commodityId, "favor_commodity", commodityId).start(followCommodities, commodityId);
	}

	public static boolean IsUnFollowingCommodity(long commodityId)
	{
		return unfollowCommodities.containsKey(commodityId);
	}

	public static void UnFollowingCommodity(long commodityId)
	{
		new BroadcastAction("/commodity/unfavor.json?&auth_token=&commodity_id=" + commodityId, "unfavor_commodity", commodityId).start(unfollowCommodities, commodityId);
	}

	public static boolean isUnfollowingSns(long snsId)
	{
		return unfollowSnses.containsKey(snsId);
	}

	public static void UnFollowingSns(long snsId)
	{
		// Only a running unfollow is tracked; there is no follow action for a network here.
		new UnfollowSns(snsId).start(unfollowSnses, snsId);
	}

	public static boolean isChopAgreeDoing(long recordId)
	{
		return chopAgrees.containsKey(recordId);
	}

	public static void chopAgree(long recordId)
	{
		// Agree and reject have separate registries, so a running agree does not show in
		// isChopRejectDoing.
		new BroadcastAction("/chopHand/agree.json?&auth_token=&record_id=" + recordId, "chop_agree", recordId).start(chopAgrees, recordId);
	}

	public static boolean isChopRejectDoing(long recordId)
	{
		return chopRejects.containsKey(recordId);
	}

	public static void chopReject(long recordId)
	{
		new BroadcastAction("/chopHand/reject.json?&auth_token=&record_id=" + recordId, "chop_reject", recordId).start(chopRejects, recordId);
	}

	public static boolean isCommodityActionDoing(long orderId)
	{
		// The key is the order id, so only one running step per order is tracked, whatever its
		// action name.
		return commodityActions.containsKey(orderId);
	}

	/**
	 * Sends one order step, e.g. "A_SELLER_CONFIRM" with extras {"images": "11,12"}; listener (may
	 * be null) is told the answer's code.
	 */
	public static void doCommdodityAction(long orderId, String action, ActionListener listener, HashMap<String, Object> extras)
	{
		// CommodityAction.start registers itself under orderId before posting.
		new CommodityAction(orderId, action, listener, extras).start(commodityActions);
	}
}
