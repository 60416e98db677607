/*
 * Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here): the pay callbacks
 * that hand a pay result to the game log it instead.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	private static final String TAG = "Cocos2dxHelper";

	public static void payEntryCbJava(int a, int b, int c, int d, int e, int f, String result) {
		Log.i(TAG, "payEntryCbJava " + result);
	}

	public static void payEntryCbJava2(int a, int b, int c, int d, int e, int f, String result) {
		Log.i(TAG, "payEntryCbJava2 " + result);
	}
}
