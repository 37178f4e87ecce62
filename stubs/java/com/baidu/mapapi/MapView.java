/*
 * Stand-in for the Baidu Map SDK (old flat package com.baidu.mapapi), which no registry serves.
 * Members the app calls only. The map view and the location source are plain stand-ins; the
 * searches are computed by MKSearch from stubs/server/data/branches.json.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The map view: keeps its centre, zoom, overlays and child views; draws no tiles. */
public class MapView extends ViewGroup {

	/** Child view placed at a map point. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int LEFT = 3;
		public static final int TOP = 48;
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	GeoPoint center;
	int zoom;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty, unlike the Baidu SDK, which shows the traffic layer.
	 */
	public void setTraffic(boolean on) { }

	public void setBuiltInZoomControls(boolean on) { }

	public void setDrawOverlayWhenZooming(boolean on) { }

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children go to the top-left corner at their measured size; the Baidu MapView places them
		// at their LayoutParams point and alignment.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
