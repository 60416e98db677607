/*
 * Stand-in for the Baidu location SDK (a device and a server, not rebuilt here): plain, with the
 * members that the project calls, fed by Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
