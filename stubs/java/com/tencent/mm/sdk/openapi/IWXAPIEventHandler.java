/*
 * Stand-in for the WeChat SDK (a sign-in and billing service, not rebuilt here): plain, with the
 * members that the project calls; it never answers paid by itself.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
