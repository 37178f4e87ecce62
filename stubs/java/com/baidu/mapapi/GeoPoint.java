/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

/** A point in microdegrees (latitude first). */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GeoPoint && ((GeoPoint) o).latitudeE6 == latitudeE6 && ((GeoPoint) o).longitudeE6 == longitudeE6;
	}

	@Override
	public int hashCode() {
		return latitudeE6 * 31 + longitudeE6;
	}

	/** Distance in metres (equirectangular). */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat = Math.toRadians((a.latitudeE6 + b.latitudeE6) / 2e6);
		double dx = Math.toRadians((b.longitudeE6 - a.longitudeE6) / 1e6) * Math.cos(lat);
		double dy = Math.toRadians((b.latitudeE6 - a.latitudeE6) / 1e6);
		return 6371000 * Math.sqrt(dx * dx + dy * dy);
	}
}
