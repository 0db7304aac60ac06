// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener, which is not served on
// Maven Central.
package com.baidu.location;

public interface BDLocationListener {

	/** A location result. */
	void onReceiveLocation(BDLocation location);
}
