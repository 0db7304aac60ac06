// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, which is not served on
// Maven Central. No position is measured: every start() delivers one fixed, configurable result to
// the registered listeners, on the main looper. The position comes from the system properties
// location.latitude and location.longitude (bd09ll, default the centre of Beijing) and
// location.locType (default 161, a network fix; 167 or 63 makes the request fail as the SDK reports
// it, with 4.9E-324 for latitude and longitude). The app never stops the clients it starts, so the
// SDK's repeat every scanSpan ms is not kept.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option = new LocationClientOption();

	private boolean started;

	/** Counts starts, so that a result of an earlier start is dropped after stop(). */
	private int run;

	/**
	 * The context is ignored here; the Baidu client uses it to reach the device's location
	 * services.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final int thisRun = ++run;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && run == thisRun) {
					deliver(current());
				}
			}
		});
	}

	public void stop() {
		started = false;
		run++;
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation current() {
		int type = Integer.getInteger("location.locType", BDLocation.TypeNetWorkLocation);
		if (type != BDLocation.TypeNetWorkLocation && type != BDLocation.TypeGpsLocation) {
			// 定位失败时SDK给出的经纬度
			return new BDLocation(type, Double.MIN_VALUE, Double.MIN_VALUE);
		}
		double lat = Double.parseDouble(System.getProperty("location.latitude", "39.915119"));
		double lng = Double.parseDouble(System.getProperty("location.longitude", "116.403963"));
		return new BDLocation(type, lat, lng);
	}

	private void deliver(BDLocation location) {
		Log.d("LocationClient", option.coorType + " " + location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
