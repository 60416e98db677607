/*
 * Stand-in for the UnionPay payment SDK (a billing service, not rebuilt here): plain, with the
 * members that the project calls; it never answers paid. The payment itself is the UnionPay
 * plugin app's, which answers through onActivityResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UPPayAssistEx {

	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";
	public static final int REQUEST_CODE = 10;

	/** Returns -1 where the plugin is not installed, else starts it and returns 0. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		try {
			activity.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
		Intent intent = new Intent().setPackage(PLUGIN_PACKAGE).putExtra("tn", tn).putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	public static boolean installUPPayPlugin(Context context) {
		Toast.makeText(context, "No UnionPay payment plugin to install here", Toast.LENGTH_LONG).show();
		return false;
	}
}
