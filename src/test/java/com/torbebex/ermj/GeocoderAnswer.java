package com.torbebex.ermj;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Gives every Geocoder the answer a test sets (robolectric.properties names it for all tests). */
@Implements(Geocoder.class)
public class GeocoderAnswer {

	static List<Address> answer = new ArrayList<Address>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return answer;
	}
}
