/*
 * Stand-in for the WeChat SDK (a sign-in and billing service, not rebuilt here): plain, with the
 * members that the project calls; it never answers paid by itself. Requests go to the WeChat app
 * (package com.tencent.mm) as an Intent carrying their fields; what WeChat sends back is read from
 * an Intent's extras "type", "errCode" (a response only), "openId" and "code".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static final String WX_PACKAGE = "com.tencent.mm";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {

		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/** Any installed WeChat counts as new enough here. */
		@Override
		public boolean isWXAppSupportAPI() {
			return isWXAppInstalled();
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent().setPackage(WX_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("appId", appId).putExtra("type", req.getType()).putExtra("openId", req.openId);
			if (req instanceof PayReq) {
				PayReq pay = (PayReq) req;
				intent.putExtra("partnerId", pay.partnerId).putExtra("prepayId", pay.prepayId)
						.putExtra("packageValue", pay.packageValue).putExtra("nonceStr", pay.nonceStr)
						.putExtra("timeStamp", pay.timeStamp).putExtra("sign", pay.sign);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("type")) {
				return false;
			}
			final int type = intent.getIntExtra("type", 0);
			String openId = intent.getStringExtra("openId");
			if (!intent.hasExtra("errCode")) {
				BaseReq req = new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				};
				req.openId = openId;
				handler.onReq(req);
				return true;
			}
			BaseResp resp;
			if (type == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("code");
				resp = auth;
			} else {
				resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
			}
			resp.errCode = intent.getIntExtra("errCode", 0);
			resp.openId = openId;
			handler.onResp(resp);
			return true;
		}
	}
}
