/*
 * Stand-in for the Renren SDK's com.renn.rennsdk.AccessToken: the token RennClient holds after a
 * sign-in.
 */
package com.renn.rennsdk;

public class AccessToken {
	public String accessToken;
	public long expiresIn;
}
