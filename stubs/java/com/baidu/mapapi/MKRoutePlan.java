/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

/** One way to drive. */
public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	/**
	 * Ignores index, unlike the SDK's indexed lookup.
	 */
	public MKRoute getRoute(int index) {
		return route;
	}

	public int getNumRoutes() {
		return 1;
	}
}
