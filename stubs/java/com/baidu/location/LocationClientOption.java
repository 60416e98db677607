/*
 * Stand-in for the Baidu location SDK (a device and a server, not rebuilt here): plain, with the
 * members that the project calls, fed by Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving
	}

	LocationMode mode = LocationMode.Battery_Saving;
	String coorType;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
