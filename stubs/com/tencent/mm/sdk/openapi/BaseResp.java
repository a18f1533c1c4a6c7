/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp: WeChat's answer to a
 * request, with the request's transaction and an error code.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;
}
