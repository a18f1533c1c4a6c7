package util.network;

import java.util.Dictionary;

import solviza.data.UserAccount;

import util.misc.AsyncTaskTransit;

/**
 * One API call waiting in or running through an APIManager: its address, fields, listener and
 * the account whose token signs it.
 */
class APIItem
{
	int id;
	int connectionId;
	int priority;
	int timeout;
	int tokenSerial;
	boolean isPost;
	boolean silent;
	boolean needsAuth;
	boolean validating;
	String url;
	String captcha;
	String rcode;
	String action;
	Dictionary<String, Object> postFields;
	HttpManagerListener listener;
	AsyncTaskTransit transit;
	Object userObj;
	APIManager owner;
	UserAccount account;
}
