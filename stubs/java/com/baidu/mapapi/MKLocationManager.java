/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location source: hands each listener the fix set by {@link #setFix} (a setting, or a test)
 * on the main thread.
 */
public class MKLocationManager {
	public static final int MK_GPS_PROVIDER = 0;
	public static final int MK_NETWORK_PROVIDER = 1;

	private static Location fix;
	private static final List<LocationListener> listeners = new ArrayList<LocationListener>();

	/** Sets the device position (degrees) and tells every listener. */
	public static void setFix(double latitude, double longitude) {
		Location location = new Location("stand-in");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		fix = location;
		for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
			deliver(listener);
		}
	}

	private static void deliver(final LocationListener listener) {
		final Location location = fix;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		if (fix != null) {
			deliver(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Does nothing here; the SDK switches the given provider on or off.
	 */
	public boolean enableProvider(int provider) {
		return true;
	}

	public boolean disableProvider(int provider) {
		return true;
	}
}
