/*
 * Map overlay for the user's own location that pops up a short fixed-text toast on every tap, then
 * lets the base MyLocationOverlay handle the tap as usual.
 */
package com.pingan.licai.view;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

public final class CurrentLocationOverlay extends MyLocationOverlay {
	/**
	 * Saved in the constructor because dispatchTap has no context of its own to build the toast
	 * with.
	 */
	private Context context = null;
	
	public CurrentLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
		this.context = context;
	}
	
	@Override
	protected final boolean dispatchTap() {
		Toast.makeText(context, "当前位置", Toast.LENGTH_SHORT).show();
		return super.dispatchTap();
	}

}
