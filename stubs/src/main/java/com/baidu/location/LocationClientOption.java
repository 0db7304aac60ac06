// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption, which is not served
// on Maven Central.
package com.baidu.location;

public class LocationClientOption {

	/** bd09ll (Baidu lat/lng), gcj02 or bd09. */
	String coorType = "gcj02";

	/** Milliseconds between repeated results in the SDK; this stand-in answers once per start(). */
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
