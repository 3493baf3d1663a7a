/*
 * Stand-in for AMap's (Gaode) location SDK 1.x, a device-location service no registry serves: only the
 * members the app calls. A fix of the device's location with the address that Android's Geocoder found
 * for it ("" for the parts it did not find).
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final AMapLocException exception;
	private String city = "";
	private String district = "";
	private String street = "";
	private String address = "";

	AMapLocation(Location location, Address found, AMapLocException exception) {
		super(location);
		this.exception = exception;
		if (found != null) {
			city = text(found.getLocality() != null ? found.getLocality() : found.getAdminArea());
			district = text(found.getSubLocality());
			street = text(found.getThoroughfare());
			address = found.getMaxAddressLineIndex() >= 0 ? text(found.getAddressLine(0))
					: city + district + street;
		}
	}

	private static String text(String part) {
		return part == null ? "" : part;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress() {
		return address;
	}
}
