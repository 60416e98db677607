/*
 * Stand-in for the Unicom payment SDK (a billing service, not rebuilt here): plain, with the
 * members that the project calls. It logs what reaches it, contacts nothing and answers every
 * payment unpaid (flag 2, failed).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "UnicomPay";
	private static Utils instance = null;
	private String baseUrl;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appid, String cpCode, String cpid, String company,
			String phone, String appname, UnipayPayResultListener listener) {
		Log.i(TAG, "init appid=" + appid + " cpid=" + cpid + " appname=" + appname);
	}

	public void setBaseInfo(Context context, boolean debug, boolean other, String url) {
		baseUrl = url;
	}

	public void pay(Context context, String vacCode, String payCode, String props, String money,
			String orderId, String appname, VacMode mode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay vacCode=" + vacCode + " payCode=" + payCode + " props=" + props + " money="
				+ money + " orderId=" + orderId + " appname=" + appname + " mode=" + mode);
		listener.PayResult(payCode, 2, -1, "no Unicom payment service here: unpaid");
	}

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int resultCode, String msg);
	}
}
