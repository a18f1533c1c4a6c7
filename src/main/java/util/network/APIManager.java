/*
 * Queues API requests for each manager instance, and links every manager into one static list so
 * the static helpers can find an item by id in any queue. A request goes from enqueue to
 * drainQueue and nextRunnableItem, then to sendRequest (signed, account-prefixed) or dispatchItem
 * (sent as-is) on the HttpManager. Results come back through httpFinished and handleResult, and
 * finishItem then calls the caller's listener, releases the item and drains the queue again. A
 * per-domain dictionary that all managers share holds "a", the handle of a pending token refresh
 * or anonymous login (nonzero blocks sending), and "b", a serial that is bumped after each
 * successful token change.
 */
package util.network;

import android.content.Intent;

import java.net.URLDecoder;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import solviza.MyApplication;
import solviza.app.AppUtil;
import solviza.data.Common;
import solviza.data.UserAccount;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.MD5;
import util.misc.utils;

public class APIManager implements HttpConnectionChangeListener, HttpManagerListener
{
	/**
	 * When true and the account has a token, sendRequest appends "&lzma=1" and also passes the
	 * flag to the HTTP layer.
	 */
	public static boolean m_bUseLzma = false;

	/**
	 * Maps an account domain to its "a"/"b" state dictionary; getDomainDictionary creates entries
	 * on first lookup.
	 */
	static Dictionary<String, Dictionary<String, String>> domainDictionaries;

	/**
	 * Supplies the random suffix of each signature timestamp, so two signatures made in the same
	 * millisecond still differ.
	 */
	private static final Random random = new Random();
	
	/**
	 * Read by both signature overloads on every call; a null value leaves that parameter out.
	 */
	private static String globalVersion;
	private static String globalApi;
	private static String globalPlatform;
	private static String globalOs;
	private static String globalUuid;
	private static String globalChannel;
	
	/**
	 * Head of the list of live managers: the constructor appends to the tail and recyle unlinks.
	 */
	static APIManager firstManager = null;
	APIManager nextManager;
	
	HttpManager http;
	
	/**
	 * Holds both queued and in-flight items in priority order; connectionId 0 marks an item that
	 * is not currently sent.
	 */
	Vector<APIItem> items = new Vector<APIItem>();
	
	// queue status
	final static int STATE_IDLE = 0;
	/**
	 * finishItem resets state before calling the listener and checks for this value afterwards;
	 * when it finds it, finishItem skips draining and returns true, which stops the batch-failure
	 * loops for that manager.
	 */
	final static int STATE_ABORTING = 2;
	int state = STATE_IDLE;

	//class functions
	public static synchronized void CancelSpecific(int key)
	{
		// Cancels the connection of the first item with this id in any manager and removes the
		// item, without calling its listener.
		for(APIManager manager = firstManager; manager != null; manager = manager.nextManager)
		{
			int length = manager.items.size();
			for(int i = 0; i < length; i++)
			{
				APIItem item = manager.items.elementAt(i);
				if(item.id == key)
				{
					cleanupItem(manager.http, item);					
					manager.items.removeElementAt(i);
					return;
				}
			}
		}
	}
	public static synchronized boolean CancelValidate(int key)
	{
		// Unlike CancelSpecific, this goes through finishItem with an empty result and error 2, so
		// the listener is notified and the owning queue drains. Returns false when no manager
		// holds the id.
		for(APIManager manager = firstManager; manager != null; manager = manager.nextManager)
		{
			APIItem item = manager.findItemById(key);
			if(item != null)
			{
				HttpResult fakeResult = new HttpResult();
				finishItem(fakeResult, manager, item, 2);	
				return true;
			}
		}
		return false;
	}
	
	public static synchronized boolean IsApiRunning(int key)
	{
		for(APIManager manager = firstManager; manager != null; manager = manager.nextManager)
		{
			APIItem item = manager.findItemById(key);
			if(item != null)
			{
				// An item that is queued but unsent, or reset after a response, has connectionId
				// 0.
				return manager.http.IsConnecttion(item.connectionId);
			}			
		}
		return  false;
	}
	
	public static synchronized void SetTaskTimeout(int key, int mSec)
	{
		for(APIManager manager = firstManager; manager != null; manager = manager.nextManager)
		{
			APIItem item = manager.findItemById(key);
			if(item != null)
			{				
				// The value is kept on the item so that dispatchItem and sendRequest apply it
				// again whenever the item is sent or resent.
				item.timeout = mSec;
				manager.http.SetTimeOut(item.connectionId, item.timeout);
				break;
			}			
		}
	}

	public static synchronized boolean SetValidateCodeRcodeAction(int key,  String captcha, String rcode, String action)
	{
		for(APIManager manager = firstManager; manager != null; manager = manager.nextManager)
		{
			APIItem item = manager.findItemById(key);
			if(item != null)
			{
				// Once captcha is non-null, nextRunnableItem lets this validating item run ahead
				// of all others, and sendRequest appends the three values once.
				item.captcha = utils.URLEncode(captcha);									
				item.rcode = utils.URLEncode(rcode);
				item.action = utils.URLEncode(action);
				manager.drainQueue();
				return true;
			}
		}
		return false;
	}
	//private
	private final static synchronized String md5Signature(String url, String consumer, String access_token, String timestamp)
	{

		String sub_domain = ""; 
		String path = "";
		
		int prot_index = url.indexOf("://") + 3;
		if(prot_index > 0)
		{
			int domain_index = url.indexOf('/', prot_index);
			if(domain_index > 0)
			{
				int dot_index = url.indexOf('.',domain_index);
				if(dot_index > 0)
				{
					int path_index = url.indexOf('/',domain_index+1);
					if( path_index > 0 && path_index < dot_index )
					{	
						sub_domain = url.substring( domain_index + 1, path_index );
						path = url.substring( path_index + 1 , dot_index );															
					}					
				}				
			}						
		}
		
		// The hashed string is token (skipped when null) + sub_domain + path + timestamp +
		// consumer. Changing this order changes every signature.
		String src = "";
		if(access_token != null)
			src += access_token;
		
		src += sub_domain; 		
		src += path;
		src += timestamp;
		src += consumer;
		
		return MD5.getMD5(src);

	}
	@SuppressWarnings("unchecked")
	static Dictionary<String,String> getDomainDictionary(String domain)
	{
		// Created lazily. A domain's dictionary starts empty, so "a" and "b" are missing until
		// first written and are read through utils.parseInteger.
		if(domainDictionaries == null)
		{
			domainDictionaries = new Hashtable<String,Dictionary<String,String>>();
		}
		Dictionary<String,String> dict = domainDictionaries.get(domain);
		if(dict == null)
		{
			dict = new Hashtable<String,String>();
			domainDictionaries.put(domain, dict);
		}
		return dict;
	}
	static synchronized void startValidate(int key, String rcode, String action, String url)
	{
		// Hands id, rcode, action and url to the validate handler in this order; the id later
		// returns through SetValidateCodeRcodeAction or CancelValidate.
		Object[] args = new Object[4];
		args[0] = key;
		args[1] = rcode;										
		args[2] = action;
		args[3] = url;
		Common.GetSingletonsInstance().mValidate.messageHandler("start validate", 0, 0, args);
	}
	// items
	static synchronized void cleanupItem(HttpManager http, APIItem item)
	{
		// Only releases references and cancels the connection; removing the item from its queue is
		// left to the caller.
		if(item.isPost)
		{
			item.postFields = null;
		}
		http.cancelSpecify(item.connectionId);
		item.transit = null;
		item.owner = null;
		item.userObj = null;
		item.listener = null;
		item.url = null;
		item.captcha = null;
		item.rcode = null;
		item.action = null;
	}
	static synchronized void onTokenRefreshed(HttpResult httpResult, AsyncTaskTransit transit, int error)
	{
		// Handles the refresh_token response started by refreshToken, whose transit carries the
		// account. "a" is cleared first, so the domain's items are unblocked whatever the outcome.
		httpResult = new HttpResult(httpResult);
		UserAccount account = (UserAccount)transit.obj;
		Dictionary<String,String> dict = getDomainDictionary(account.getDomain());
		dict.put("a", "0");
		Object json = httpResult.mJson;		
		// The -100 default means a response without a code counts as a network error and falls
		// into the code <= -100 branch.
		int code = JsonUtils.getInteger(json, "code", -100);
		
		json = JsonUtils.getObject(json, "result");
		httpResult.mJson = json;

		if(json == null)
		{
			httpResult.mData = null;
		}
		if(code == 1)
		{
			// success
			int sn = utils.parseInteger(dict.get("b"));
			// Bumping "b" marks the token change: items sent under the old serial that later fail
			// with token errors are simply drained again instead of starting another refresh.
			sn++;
			dict.put("b", "" + sn);			
			String newToken = JsonUtils.getString(json, "auth_token", null);
			account.RestOauthToken(newToken);
			APIManager next = null;
			// next is read before draining so the walk can continue even if a listener unlinks the
			// current manager.
			for(APIManager manager = firstManager; manager != null; manager = next)
			{
				next = manager.nextManager;
				if(manager.items != null)
				{
					manager.drainQueue();
				}
			}
		}
		else if(code <= -100)
		{
			// network error
			HttpResult fakeResult = new HttpResult();
			fakeResult.mData = null;
			APIManager next = null;
			for(APIManager manager = firstManager; manager != null; manager = next)
			{
				next = manager.nextManager;
				// Matches are collected first because finishItem removes from manager.items, which
				// would break direct iteration.
				Vector<APIItem> failedItems = new Vector<APIItem>();
				for(APIItem item: manager.items)
				{
					if(item.account == account)
					{
						failedItems.addElement(item);
					}
				}
				for(APIItem item: failedItems)
				{
					// Re-checked because an earlier listener may already have cancelled or
					// finished this item.
					if(manager.items.indexOf(item) != -1)
					{
						// True means a listener set STATE_ABORTING, so this manager's remaining
						// items are left alone.
						if(finishItem(fakeResult, manager, item, -1))
						{
							break;
						}
					}
				}
				failedItems.removeAllElements();
			}
		}
		else
		{
			// need relogin
			account.messageHandler("inavliad access token", 0, 0, null);
			// fail
			failAccountRequests(account);
		}
	}
	@SuppressWarnings("unchecked")
	static synchronized boolean finishItem(HttpResult httpResult, APIManager manager, APIItem item, int error)
	{
		// Removes the item, gives the listener a transit whose obj is the caller's original object
		// (enqueue had replaced it with the item), cleans the item up and, unless aborting, drains
		// the queue.
		if(item == null || manager == null)
		{
			return false;
		}
		// save reference
		httpResult = new HttpResult(httpResult);
		HttpManager http = manager.http;
		manager.state = STATE_IDLE;
		manager.items.removeElement(item);
		if(item.listener != null)
		{
			AsyncTaskTransit transit = new AsyncTaskTransit(item.transit);
			transit.obj = item.userObj;
			item.listener.httpFinished(manager.http, httpResult, transit, error);
		}		
		// clean up http resources
		cleanupItem(http, item);
		if(manager.state == STATE_ABORTING)
		{
			return true;
		}
		manager.state = STATE_IDLE;
		manager.drainQueue();
		return false;
	}	
	static synchronized void failAccountRequests(UserAccount account)
	{
		// Finishes every item of this account across all managers with an empty result and error
		// 2.
		HttpResult fakeResult = new HttpResult();
		fakeResult.mData = null;
		APIManager next = null;
		for(APIManager manager = firstManager; manager != null; manager = next)
		{
			next = manager.nextManager;
			Vector<APIItem> failedItems = new Vector<APIItem>();
			for(APIItem item: manager.items)
			{
				if(item.account == account)
				{
					failedItems.addElement(item);
				}
			}
			for(APIItem item: failedItems)
			{
				if(manager.items.indexOf(item) != -1)
				{
					if(finishItem(fakeResult, manager, item, 2))
					{
						break;
					}
				}
			}
			failedItems.removeAllElements();
		}
	}

	//gloable

	public final static synchronized void setGlobalApiParamsWithCurrentVersion(String version, String api, String platform, String os, String uuid, String channel)
	{
		globalVersion = version;
		globalApi = api;
		globalPlatform = platform;
		globalOs = os;
		globalUuid = uuid;
		globalChannel = channel;		
	}
	
	public final static synchronized String signature(String url, String consumer, String oauthToken)
	{
		
		// Example timestamp shape: "123_45", milliseconds joined to a random int.
		String ts = "" + System.currentTimeMillis() + "_" + random.nextInt();
		String signature = md5Signature(url, consumer, oauthToken, ts);
		String result = "";
		// "?" is used only when the URL has neither '&' nor '?'; otherwise params are added with
		// '&'.
		if( url.indexOf('&') == -1 && url.indexOf('?') == -1 )
		{
			result = url + "?timestamp=" + ts + "&signature=" + signature;
		}else {
			result = url + "&timestamp=" + ts + "&signature=" + signature;
		}
		if(oauthToken != null)
		{
			// The token and global params are appended after signing and are URL-encoded.
			result += "&auth_token=" + utils.URLEncode(oauthToken);
		}
		//gloable
		if(globalVersion != null)
		{
			result += "&version=" + utils.URLEncode(globalVersion);
		}
		if(globalApi != null)
		{
			result += "&api=" + utils.URLEncode(globalApi);
		}
		if(globalPlatform != null)
		{
			result += "&platform=" + utils.URLEncode(globalPlatform);
		}
		if(globalOs != null)
		{
			result += "&os=" + utils.URLEncode(globalOs);
		}
		if(globalUuid != null)
		{
			result += "&uuid=" + utils.URLEncode(globalUuid);
		}
		if(globalChannel != null)
		{
			result += "&channel=" + utils.URLEncode(globalChannel);
		}
		return result;
	}

	public final static synchronized String signature(String url,  String consumer, String oauthToken, Dictionary<String, Object> fields)
	{
		// POST variant: moves the query's key=value pairs into fields, adds signing and global
		// params there too, and returns the bare base URL so that every parameter travels in the
		// body.
		String baseurl = url;
		String query = "";
		
		int index = url.indexOf("?");
		if(index == -1)
		{
			query = "";
		}else {
			baseurl = url.substring(0, index);
			query = url.substring(index + 1);
		}
		
		String[] arr=query.split("&");
		if(arr != null )
		{
			for( int i = 0, l = arr.length; i < l; i++ )
			{
				String s = arr[i];
				String vv[] = s.split("=");
				// A pair without a value is dropped; e.g. the query "refresh_token" built in
				// refreshToken adds nothing to fields.
				if(vv.length > 1)
				{
					fields.put(vv[0], URLDecoder.decode(vv[1]));
				}
			}
		}
		
		String ts = "" + System.currentTimeMillis() + "_" + random.nextInt();
		// Signs the base URL, so the query never affects how sub_domain and path are parsed.
		String signature = md5Signature(baseurl, consumer, oauthToken, ts);
		if(oauthToken != null)
		{
			fields.put("auth_token", oauthToken);
		}
		fields.put("timestamp", ts);
		fields.put("signature", signature);
		//gloable
		if(globalVersion != null)
		{
			fields.put("version", globalVersion);
		}
		if(globalApi != null)
		{
			fields.put("api", globalApi);
		}
		if(globalPlatform != null)
		{
			fields.put("platform", globalPlatform);
		}
		if(globalOs != null)
		{
			fields.put("os", globalOs);
		}
		if(globalUuid != null)
		{
			fields.put("uuid", globalUuid);
		}
		if(globalChannel != null)
		{
			fields.put("channel", globalChannel);
		}
	
		return baseurl;
	}
	
	///////////////////////////////////////////////
	//instance

	int callDepth = 0;
	
	public APIManager(HttpManager http)
	{
		this.http = http;
		// Registering as delegate makes HttpConnectionChange drain this queue whenever connections
		// change. The list keeps creation order.
		http.addDelegate(this);
		// link first manager
		if(firstManager == null)
		{
			firstManager = this;
		}
		else
		{
			APIManager last;
			for(last= firstManager; last.nextManager != null; last = last.nextManager)
			{
			}
			last.nextManager = this;
		}
	}	
	synchronized public void CancelWithTransit(AsyncTaskTransit transit)
	{
		// A null transit cancels everything, otherwise AsyncTaskTransit.msg_mask chooses matches.
		// The i-- and length-- keep the scan right after a removal. Listeners are not called.
		int length = items.size();
		for(int i = 0; i < length; i++)
		{
			APIItem item = items.elementAt(i);
			if(transit == null || AsyncTaskTransit.msg_mask(item.transit, transit))
			{
				cleanupItem(http, item);
				items.removeElementAt(i);
				i--;
				length--;
			}
		}
		// send next
		drainQueue();
	}
	
	

	 @Override
	public synchronized void HttpConnectionChange(HttpManager manager,
			int state) {
		// A change may have freed a connection slot, so the queue is checked again.
		drainQueue();		
	}

	
	synchronized public int InvokeGetApi(String url, HttpManagerListener listener, AsyncTaskTransit transit, int priority)
	{
		if(MyApplication.isDebug()) {
			Intent intent = new Intent("me.solviza.notices");
			intent.putExtra("url", url );
			MyApplication.mInstance.sendBroadcast(intent);
		}
		// Uses the first account with a token: main account, then memory account, then the
		// anonymous account, which drainQueue logs in first when a request needs auth.
		UserAccount account = Common.GetSingletonsInstance().getAccount();
		if(account.getAuthToken() == null)
		{
			account = Common.GetSingletonsInstance().getMemoryAccount();
		}
		if(account.getAuthToken() == null)
		{
			account = Common.GetSingletonsInstance().GetAnonymousAccount();
		}	
		return InvokeGetApiForAccount(url, listener, transit, priority, account);
	}

	synchronized public int InvokeGetApiForAccount(String url, HttpManagerListener listener, AsyncTaskTransit transit, int priority, UserAccount account)
	{
		APIItem item = new APIItem();
		item.priority = priority;
		item.isPost = false;
		// The 7-character "slient_" prefix is removed here and put back by addSilentPrefix when
		// sending.
		if(url.startsWith("slient_"))
		{
			item.silent = true;
			url = url.substring(7);
		}
		// replace token
		int begin = url.indexOf("&auth_token=");
		// The "&auth_token=" marker means the request needs signing and the token; it is cut out,
		// so "/a.json?id=3&auth_token=" becomes "/a.json?id=3".
		if(begin != -1)
		{
			item.url = url.substring(0, begin);
			item.url += url.substring(begin + "&auth_token=".length());
			item.needsAuth = true;
		}else {
			item.url = url;
			item.needsAuth = false;
		}
		item.listener = listener;
		// The item's transit obj is the item itself, which lets handleResult find it from the
		// callback; the caller's obj is kept in userObj.
		item.transit = new AsyncTaskTransit(transit);
		item.userObj = item.transit.obj;
		item.transit.obj = item;
		// this
		item.owner = this;
		// account
		item.account = account;
		// hand over us
		enqueue(item);
		// This id is the key for CancelSpecific, CancelValidate, IsApiRunning and SetTaskTimeout.
		return item.id;
	}

	synchronized public int InvokePostApi(String url, Dictionary<String, Object> postFields, HttpManagerListener listener, AsyncTaskTransit transit, int priority)
	{

		if(MyApplication.isDebug()) {
			Intent intent = new Intent("me.solviza.notices");
			intent.putExtra("url", url );
			MyApplication.mInstance.sendBroadcast(intent);
		}
		UserAccount account = Common.GetSingletonsInstance().getAccount();
		if(account.getAuthToken() == null)
		{
			account = Common.GetSingletonsInstance().getMemoryAccount();
		}
		if(account.getAuthToken() == null)
		{
			account = Common.GetSingletonsInstance().GetAnonymousAccount();
		}
		return InvokePostApiForAccount(url, postFields, listener, transit, priority, account);
	}

	synchronized public int InvokePostApiForAccount(String url, Dictionary<String, Object> postFields, HttpManagerListener listener, AsyncTaskTransit transit, int priority, UserAccount account)
	{
		APIItem item = new APIItem();
		item.priority = priority;
		item.isPost = true;
		// Same prefix and marker handling as InvokeGetApiForAccount.
		if(url.startsWith("slient_"))
		{
			item.silent = true;
			url = url.substring(7);
		}
		// replace token
		int begin = url.indexOf("&auth_token=");
		if(begin != -1)
		{
			item.url = url.substring(0, begin);
			item.url += url.substring(begin + "&auth_token=".length());
			item.needsAuth = true;
		}else {
			item.url = url;
			item.needsAuth = false;
		}			
		item.listener = listener;
		item.transit = new AsyncTaskTransit(transit);
		item.userObj = item.transit.obj;
		item.transit.obj = item;
		// this
		item.owner = this;
		// post fields
		item.postFields = postFields;
		item.account = account;
		// hand over us
		enqueue(item);
		return item.id;
		
	}
	// functions
	synchronized String addSilentPrefix(boolean silent, String url)
	{
		if(silent)
		{
			return "slient_" + url;
		}
		else
		{
			return url;
		}
	}
	synchronized APIItem nextRunnableItem()
	{
		// Returns null when the HTTP layer has no room for another connection, which ends
		// drainQueue's loop.
		if(http.HasRoomForConnection())
		{
			boolean hasValidate = false;
			// has validate code return
			for(APIItem item: items)
			{
				if(item.validating)
				{
					hasValidate = true;
					// While any item is validating, only a validating, unsent item with an
					// answered captcha may run; everything else waits.
					if(item.connectionId == 0)
					{
						if(item.captcha != null)
						{
							return item;
						}
					}
				}
			}
			if(hasValidate == false)
			{	
				for(APIItem item: items)
				{
					if(item.connectionId == 0)
					{	
						
						// The first unsent item in queue order whose domain has no pending token
						// operation runs; blocked domains are skipped, so other domains' items can
						// still go.
						Dictionary<String, String> dict = getDomainDictionary(item.account.getDomain());
						int sn = utils.parseInteger(dict.get("a"));
						boolean bTokenRefreshing = (sn != 0);
						if(!bTokenRefreshing)
						{
							item.connectionId = 0;
							return item;
						}
					}
				}
			}
		}
		return null;
	}
	synchronized APIItem findItemById(int id)
	{
		for(APIItem item: items)
		{
			if(item.id == id)
			{
				return item;
			}
		}
		return null;
	}
	synchronized void refreshToken(UserAccount account)
	{
		// Mask 4 with the account hash cancels any earlier refresh for this account before a new
		// one starts.
		AsyncTaskTransit transit = new AsyncTaskTransit();
		transit.mask = 4;
		transit.obj = account;
		transit.arg0 = account.hashCode();
		Common.GetSingletonsInstance().mHttp.cancelWithTransit(transit);
		// append login params
		String url = account.getLoginUrl();
		url += "/auth/refresh_token.json?refresh_token";
		Hashtable<String,Object> fields = new Hashtable<String,Object>();
		url = signature(url, account.getAPP_KEY(), account.getAuthToken(), fields);
		ApiStaticFinishListener listener = new ApiStaticFinishListener(this);
		int handle = Common.GetSingletonsInstance().mHttp.post(url, fields, listener, transit, null, 5, true, false);
		Dictionary<String, String> dict = getDomainDictionary(account.getDomain());
		// Storing the handle in "a" blocks this domain's items in nextRunnableItem until
		// onTokenRefreshed clears it.
		dict.put("a", "" + handle);
	}
	synchronized void dispatchItem(APIItem item)
	{
		// Used for items without the auth marker: sent as stored, without the account's login URL
		// prefix or a signature.
		if(item.isPost == true)
		{
			item.connectionId = http.post(addSilentPrefix(item.silent, item.url), item.postFields, this, item.transit, null, 0, true, false);
			if(item.timeout > 0)
			{
				http.SetTimeOut(item.connectionId, item.timeout);
			}
		}
		else
		{
			item.connectionId = http.get(addSilentPrefix(item.silent, item.url), this, item.transit, null, 0, true, false);		
			if(item.timeout > 0)
			{
				http.SetTimeOut(item.connectionId, item.timeout);
			}
		}
	}
	synchronized void drainQueue()
	{
		UserAccount actualAnonymousAccount = Common.GetSingletonsInstance().GetAnonymousAccount();
		// Only the outermost call loops; nested calls from listeners or enqueue just adjust
		// callDepth, and the outer loop picks up their items. Nothing is sent unless
		// AppUtil.isRunInForground returns true.
		if(callDepth++ == 0 && AppUtil.isRunInForground())
		{
			for(APIItem item = nextRunnableItem(); item != null; item = nextRunnableItem())
			{
				if(item.needsAuth == true)
				{
					if(item.account == actualAnonymousAccount)
					{
						// The item stays unsent; the "a" handle set by loginAnonymously makes
						// nextRunnableItem skip it, so the loop ends and the item is sent after
						// onLoginResult drains.
						if(item.account.getAuthToken() == null)
						{
							loginAnonymously(item.account);
						}
						else
						{
							sendRequest(item);
						}
					}
					else
					{
						sendRequest(item);
					}						
				}
				else
				{
					dispatchItem(item);
				}
			}
		}
		callDepth--;
	}		
	synchronized void loginAnonymously(UserAccount account)
	{		
		AsyncTaskTransit transit = new AsyncTaskTransit();
		transit.mask = 8;
		transit.arg0 = account.hashCode();
		transit.obj = account;
		Common.GetSingletonsInstance().mHttp.cancelWithTransit(transit);
		String url = account.getLoginUrl();
		url += "/auth/anonymous.json";
		url = APIManager.signature(url, account.getAPP_KEY(), account.getAuthToken());
		ApiInstanceFinishListener listener = new ApiInstanceFinishListener(this);
		int handle = Common.GetSingletonsInstance().mHttp.get(url, listener, transit, null, 5, true, false);
		Dictionary<String, String> dict = getDomainDictionary(account.getDomain());
		dict.put("a", "" + handle);
	}
	synchronized void sendRequest(APIItem item)
	{
		StringBuffer url = new StringBuffer();
		if(!item.url.startsWith("http://fake"))
		{
			url.append(item.account.getLoginUrl());
		}
		url.append(item.url);
		if(item.captcha != null)
		{
			// append local validate
			url.append("&captcha=");
			url.append(item.captcha);
			url.append("&rcode=");
			url.append(item.rcode);
			url.append("&action=");
			url.append(item.action);
			//clean up
			item.captcha = null;
			item.rcode = null;
			item.action = null;
		}
		if(item.account.getAuthToken() != null && m_bUseLzma)
		{
			url.append("&lzma=1");
		}
		Dictionary<String, String> dict = getDomainDictionary(item.account.getDomain());
		// Records the token serial at send time. Example: sent with "b" = 3 and a refresh since
		// made it 4, so a token error on this item only re-drains.
		item.tokenSerial = utils.parseInteger(dict.get("b"));
		if(item.isPost == true)
		{
			Dictionary<String,Object> fields = new Hashtable<String,Object>();
			String rawUrl = url.toString();
			// The caller's postFields are copied after signing, so a caller key with the same name
			// replaces a signing field.
			rawUrl = signature(rawUrl, item.account.getAPP_KEY(), item.account.getAuthToken(), fields);
			if(item.postFields != null)
			{
				Enumeration<String> keys = item.postFields.keys();
				for(;keys.hasMoreElements();)
				{
					String key = keys.nextElement();
					fields.put(key, item.postFields.get(key));
				}
			}
			item.connectionId = http.post(addSilentPrefix(item.silent, rawUrl), fields, this, item.transit, null, 0, true, m_bUseLzma);
			if(item.timeout > 0)
			{
				http.SetTimeOut(item.connectionId, item.timeout);
			}
		}
		else
		{
			String rawUrl = url.toString();
			rawUrl = signature(rawUrl, item.account.getAPP_KEY(), item.account.getAuthToken());
			item.connectionId = http.get(addSilentPrefix(item.silent, rawUrl), this, item.transit, null, 0, true, m_bUseLzma);
			if(item.timeout > 0)
			{				
				http.SetTimeOut(item.connectionId, item.timeout);
			}
		}
	}
	synchronized void onLoginResult(HttpResult httpResult, AsyncTaskTransit transit, int error)
	{
		Object json = httpResult.mJson;
		UserAccount account = (UserAccount)transit.obj;
		// Without a code in the JSON, the callback's error value is used as the code.
		int code = JsonUtils.getInteger(json, "code", error);
		Dictionary<String, String> dict = getDomainDictionary(account.getDomain());
		dict.put("a", "0");
		if(code == 1)
		{
			int sn = utils.parseInteger(dict.get("b"));
			sn++;
			dict.put("b", "" + sn);
			json = JsonUtils.getObject(json, "result");
			// Missing person_id defaults to 0 and a missing token to null.
			long personId = JsonUtils.getLong(json, "person_id", 0);
			String token = JsonUtils.getString(json, "auth_token", null);
			account.loginAs(account, personId, token);
			APIManager next = null;
			for(APIManager manager = firstManager; manager != null; manager = next)
			{
				next = manager.nextManager;
				if(manager.items != null)
				{
					manager.drainQueue();
				}
			}
		}
		else
		{
			// Any result other than 1 fails all of this account's items with error -1.
			HttpResult fakeResult = new HttpResult();
			fakeResult.mData = null;
			APIManager next = null;
			for(APIManager manager = firstManager; manager != null; manager = next)
			{
				next = manager.nextManager;
				Vector<APIItem> failedItems = new Vector<APIItem>();
				for(APIItem item: manager.items)
				{
					if(item.account == account)
					{
						failedItems.addElement(item);
					}
				}
				for(APIItem item: failedItems)
				{
					if(manager.items.indexOf(item) != -1)
					{
						if(finishItem(fakeResult, manager, item, -1))
						{
							break;
						}
					}
				}
				failedItems.removeAllElements();
			}
		}
	}
	synchronized void enqueue(APIItem item)
	{
		// gernerate unique_id
		item.id = utils.generateUniqueID();
		int length = items.size();
		for(int i = 0; i < length; i++)
		{
			APIItem element = items.elementAt(i);
			// The new item goes before the first unsent item of lower priority; sent items are
			// never passed. Example: priorities [5 sent, 3 unsent] and new 4 give [5, 4, 3]. With
			// no such item it is appended and the queue drained.
			if(element.priority < item.priority)
			{
				if(element.connectionId == 0)
				{
					items.insertElementAt(item, i);
					return;
				}
			}
		}
		items.addElement(item);
		drainQueue();
	}
	synchronized void handleResult(HttpResult httpResult, AsyncTaskTransit transit, int error)
	{
		APIItem item = (APIItem)transit.obj;
		httpResult = new HttpResult(httpResult);
		int validate = 0;
		// 1 means the item is handed back to its listener
		int status = 1;
		APIManager owner = item.owner;
		int resultCode = error;
		UserAccount account = item.account;
		Dictionary<String,String> dict = getDomainDictionary(account.getDomain());
		// Resetting connectionId lets the item count as unsent again, so token and validation
		// retries resend the same item.
		item.connectionId = 0;
		if(item.needsAuth)
		{
			if(httpResult.mUrl.startsWith("http://fake"))
			{
				// Fake URLs always count as success.
				resultCode = 1;
			}
			else
			{
				resultCode = JsonUtils.getInteger(httpResult.mJson, "code", -100);
				// Code 100 while the main account is logged in logs it out and returns without
				// finishing the item.
				if(resultCode == 100 && Common.GetSingletonsInstance().getAccount().IsLogin())
				{
					Common.GetSingletonsInstance().getAccount().logout();
					CustomToast.showToast("你的星桥账号已在另一台设备登录，当前设备已注销。请注意账号安全", false, true);		
					return;
				}
				if(httpResult.mJson == null)
				{
					// error
					try
					{
						String str = new String( httpResult.mData, "UTF-8");
						System.out.println("api error "+str);
					}catch(Exception e)
					{}					
					error = -1;
				}
			}
		}
		// These two codes start captcha validation for this item.
		if(	resultCode == 900002 || resultCode == 900003 )
		{
			// validate error
			validate = 1;
		}
		if(resultCode == 1004)
		{
			// Anonymous account: its token is dropped, then a login starts if none is pending and
			// the serial is unchanged; a changed serial means the token is already new, so the
			// item is just resent. Other accounts fail all their requests.
			account = item.account;
			if(account == Common.GetSingletonsInstance().GetAnonymousAccount())
			{
				account.loginAs(account, account.getPersonID(), null);
			}
			else
			{			
				account.messageHandler("inavliad access token", 0, 0, null);
				// fail
				failAccountRequests(account);
				return;
			}
			// start login ?
			int sn = utils.parseInteger(dict.get("a"));
			boolean other = (sn != 0);
			if(!other)
			{
				if(item.tokenSerial == utils.parseInteger(dict.get("b")))
				{
					// call myself
					loginAnonymously(item.account);
					return;						
				}					
				else
				{
					drainQueue();
					return;
				}
			}
			return;
		}			
		else if(resultCode == 100115)
		{
			// refresh token & call self
			int sn = utils.parseInteger(dict.get("a"));
			boolean other = (sn != 0);
			if(!other)
			{
				if(item.tokenSerial == utils.parseInteger(dict.get("b")))
				{
					// call myself
					refreshToken(item.account);
					return;						
				}					
				else
				{
					drainQueue();
					return;
				}
			}
			return;
		}
		// Read before the update, so it tells whether this response answers an earlier validation.
		boolean isValidateSilenceTask = item.validating;
		if(validate != 0)
		{
			item.validating = true;
			String rcode = JsonUtils.getString(httpResult.mJson, "rcode", "");
			String action = JsonUtils.getString(httpResult.mJson, "action", "");
			String url = JsonUtils.getString(httpResult.mJson, "url", "");
			startValidate(item.id, rcode, action, url);
			// Status -100 keeps the item queued and unfinished until the captcha is answered or
			// CancelValidate is called.
			status = -100;
		}
		else
		{
			item.validating = false;
		}
		if(isValidateSilenceTask)
		{
			// Reports 1 when the retry succeeded without new validation, otherwise the result
			// code.
			if(resultCode >= -100 && validate == 0)
			{
				status = 1;
			}
			else
			{
				status = resultCode;
			}
			Common.GetSingletonsInstance().mValidate.messageHandler("validate compelete", status, 0, null);
		}
		if(status == 1)
		{
			// oauth token is ok
			// any messages has been attached ?
			// message number
			Object messageNo = JsonUtils.getObject(httpResult.mJson, "messageNo");
			// Message numbers apply only when the item used the current main account; a Boolean
			// popwindow is ignored.
			if(messageNo != null &&account == Common.GetSingletonsInstance().getAccount())
			{
				Common.GetSingletonsInstance().mMessageNumber.setNotification(messageNo);
			}
			Object popwindow = JsonUtils.getObject(httpResult.mJson, "popwindow");
			if(popwindow != null && !(popwindow instanceof Boolean))
			{
				Common.GetSingletonsInstance().mPopData.setPopData(popwindow);
			}
			if(finishItem(httpResult, owner, item, error))
			{
				return;
			}
		}
	}	
	@Override
	public synchronized void httpDownloadProgress(int transfered, int total,
			AsyncTaskTransit transit) {
	}
	
	@Override
	public synchronized void httpFinished(HttpManager manager,
			final HttpResult result, final AsyncTaskTransit transit, final int dwException) {
		
		// All results go through handleResult; progress callbacks do nothing.
		handleResult(result,  transit, dwException);
	}

	@Override
	public synchronized void httpUploadProgress(int transfered, int total,
			AsyncTaskTransit transit) {
	}
	/**
	 * Unlinks this manager from the list and its HTTP delegate, then cancels all of its items
	 * without calling their listeners.
	 */
	public synchronized void recyle() {
		http.removeDelegate(this);
		if(firstManager != this)
		{
			for(APIManager manager = firstManager; manager.nextManager != null; manager = manager.nextManager)
			{
				if(manager.nextManager == this)
				{
					manager.nextManager = this.nextManager;
					break;
				}
			}
		}
		else
		{
			firstManager = nextManager;
		}
		for(APIItem item:items)
		{
			cleanupItem(http, item);
		}
		items.removeAllElements();
	}
}
