/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches, answered on the main thread: nearby places are the branches of branches.json (a
 * classpath resource) whose name contains the key and that lie within the radius; a driving
 * route goes from the start along the start latitude to the end longitude, then to the end.
 */
public class MKSearch {
	public static final int TYPE_POI_LIST = 11;
	public static final int ECAR_TIME_FIRST = 0;
	private static final int PAGE_CAPACITY = 10;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The policy is stored but never shapes the route, while the SDK plans by it (ECAR_TIME_FIRST
	 * asks for the quickest route).
	 */
	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
		if (key == null || key.trim().length() == 0 || key.trim().length() > 99 || center == null || radius <= 0) {
			return -1;
		}
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		try {
			JSONArray branches = loadBranches();
			for (int i = 0; i < branches.length(); i++) {
				JSONObject b = branches.getJSONObject(i);
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = b.getString("name");
				poi.address = b.getString("address");
				poi.phoneNum = b.optString("phone", "");
				poi.pt = new GeoPoint((int) Math.round(b.getDouble("lat") * 1e6), (int) Math.round(b.getDouble("lng") * 1e6));
				if (poi.name.contains(key.trim()) && GeoPoint.distance(center, poi.pt) <= radius) {
					found.add(poi);
				}
			}
		} catch (Exception e) {
			return -1;
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			@Override
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(GeoPoint.distance(center, a.pt), GeoPoint.distance(center, b.pt));
			}
		});
		while (found.size() > PAGE_CAPACITY) {
			found.remove(found.size() - 1);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (found.isEmpty()) {
					listener.onGetPoiResult(null, TYPE_POI_LIST, 100);
				} else {
					listener.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
				}
			}
		});
		return 0;
	}

	/**
	 * Both cities are ignored, and a node with only a name fails with error 4, whereas the SDK
	 * looks names up in the given city.
	 */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		if (start == null || end == null || (start.pt == null && start.name == null) || (end.pt == null && end.name == null)) {
			return -1;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (start.pt == null || end.pt == null) {
					listener.onGetDrivingRouteResult(null, 4);
					return;
				}
				ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
				points.add(start.pt);
				points.add(new GeoPoint(start.pt.getLatitudeE6(), end.pt.getLongitudeE6()));
				points.add(end.pt);
				listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end, new MKRoutePlan(new MKRoute(points))), 0);
			}
		});
		return 0;
	}

	private static JSONArray loadBranches() throws Exception {
		InputStream in = MKSearch.class.getResourceAsStream("/branches.json");
		try {
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
