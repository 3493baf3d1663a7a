/*
 * Stand-in for AMap's (Gaode) location SDK 1.x, a device-location service no registry serves: only the
 * members the app calls. The error of a location fix; code 0 means the fix succeeded.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
