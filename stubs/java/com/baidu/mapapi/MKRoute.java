/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/** A route as a polyline, with its length in metres. */
public class MKRoute {
	private final ArrayList<GeoPoint> points;
	private final int distance;

	/**
	 * Sums straight segments; the SDK gives the length of the road route it found.
	 */
	MKRoute(ArrayList<GeoPoint> points) {
		this.points = points;
		double sum = 0;
		for (int i = 1; i < points.size(); i++) {
			sum += GeoPoint.distance(points.get(i - 1), points.get(i));
		}
		this.distance = (int) Math.round(sum);
	}

	public ArrayList<GeoPoint> getArrayPoints() {
		return points;
	}

	public int getDistance() {
		return distance;
	}
}
