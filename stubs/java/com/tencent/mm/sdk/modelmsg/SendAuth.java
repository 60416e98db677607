/*
 * Stand-in for the WeChat SDK (a sign-in and billing service, not rebuilt here): plain, with the
 * members that the project calls; it never answers paid by itself.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static final int TYPE = 1;

	private SendAuth() {
	}

	public static class Resp extends BaseResp {

		public String code;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
