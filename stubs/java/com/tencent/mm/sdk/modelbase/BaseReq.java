/*
 * Stand-in for the WeChat SDK (a sign-in and billing service, not rebuilt here): plain, with the
 * members that the project calls; it never answers paid by itself.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String openId;

	public abstract int getType();
}
