/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

/** A place found by a search. */
public class MKPoiInfo {
	public String name;
	public GeoPoint pt;
	public String address;
	public String phoneNum;
}
