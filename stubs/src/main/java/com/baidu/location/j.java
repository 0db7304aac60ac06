// Stand-in for the Baidu location SDK's obfuscated interface com.baidu.location.j, which the app's
// screens implement to receive locations; it is not served on Maven Central.
package com.baidu.location;

public interface j extends BDLocationListener {
}
