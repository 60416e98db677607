/*
 * Stand-in for the Baidu location SDK (a device and a server, not rebuilt here): plain, with the
 * members that the project calls, fed by Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

public class BDLocation {

	/** A fix from the network. */
	public static final int TYPE_NETWORK = 161;
	/** No fix. */
	public static final int TYPE_NONE = 0;

	int locType = TYPE_NONE;
	String province;
	String city;
	String district;
	String addrStr;
	double latitude;
	double longitude;

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
