/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.app.Application;

/** The map engine: keeps its started state and the location source. */
public class BMapManager {
	final Application application;
	boolean started;
	private final MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Application application) {
		this.application = application;
	}

	/**
	 * Ignores the key and the listener; the SDK verifies the key and reports to the listener.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
