// Stand-in for the fir.im SDK's im.fir.sdk.FIR (crash reports and update checks sent to fir.im),
// which is not served on Maven Central. Nothing is sent anywhere: init only logs that it ran.
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

public class FIR {

	public static void init(Context context) {
		Log.d("FIR", "fir.im stand-in started for " + context.getPackageName());
	}
}
