/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.content.Context;

/** The device position on the map. */
public class MyLocationOverlay extends Overlay {
	private boolean myLocationEnabled;

	public MyLocationOverlay(Context context, MapView mapView) { }

	/**
	 * Only sets a flag; the Baidu SDK starts location updates.
	 */
	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public boolean enableCompass() {
		return true;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
