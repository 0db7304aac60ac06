// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation, which is not served on Maven
// Central.
package com.baidu.location;

public class BDLocation {

	/** The SDK's result types for a GPS fix and a network fix. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;

	private final double latitude;

	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Result type; 61/161 are fixes, 62, 63, 67, 68, 167 and 0 failures. */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "BDLocation[type=" + locType + ", lat=" + latitude + ", lng=" + longitude + "]";
	}
}
