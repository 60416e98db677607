/*
 * Stand-in for the Baidu location SDK (a device and a server, not rebuilt here): plain, with the
 * members that the project calls, fed by Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Takes the last network fix (and its address where asked) and hands it to the listeners. */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		BDLocation location = new BDLocation();
		if (fix != null) {
			location.locType = BDLocation.TYPE_NETWORK;
			location.latitude = fix.getLatitude();
			location.longitude = fix.getLongitude();
			if (option.needAddress) {
				readAddress(location);
			}
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}

	private void readAddress(BDLocation location) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				location.province = address.getAdminArea();
				location.city = address.getLocality();
				location.district = address.getSubLocality();
				location.addrStr = address.getAddressLine(0);
			}
		} catch (IOException e) {
			Log.w("LocationClient", "no address: " + e.getMessage());
		}
	}
}
