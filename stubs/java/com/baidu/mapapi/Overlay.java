/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

/** Something drawn on the map. */
public class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) { }

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
