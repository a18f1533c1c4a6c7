/*
 * Holds what a request returns: URL, raw bytes, parsed JSON, a header dictionary and an id.
 */
package util.network;

import java.util.Dictionary;

public class HttpResult
{
	public String mUrl;	
	public byte[] mData;
	public Object mJson;
	Dictionary<String, Object> mHeaders;
	public int mID;

	public HttpResult()
	{
		mID = 0;		
	}
	
	/**
	 * Copies field references, so the byte array and the dictionaries stay shared with the source.
	 */
	public HttpResult(HttpResult httpResult)
	{
		mID = 0;		
		mUrl = httpResult.mUrl;
		mData = httpResult.mData;
		mJson = httpResult.mJson;
		mHeaders = httpResult.mHeaders;
		mID = httpResult.mID;
	}
}
