// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener, which is not served on
// Maven Central. The app was built against the obfuscated SDK, where onReceiveLocation is named a.
package com.baidu.location;

public interface BDLocationListener {

	/** A location result (onReceiveLocation in the SDK's documentation). */
	void a(BDLocation location);
}
