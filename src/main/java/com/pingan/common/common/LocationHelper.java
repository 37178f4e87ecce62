/*
 * Reports whether the GPS location provider is enabled, asking the system LocationManager through
 * the activity passed in at construction.
 */
package com.pingan.common.common;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.telephony.cdma.CdmaCellLocation;

import java.io.Serializable;

/**
 * 
 * 描述 定位帮助类
 *
 */
public class LocationHelper implements Serializable {
	private final Activity activity;
	protected static final String TAG = LocationHelper.class.getSimpleName();
	private CdmaCellLocation cellLocation = null;
	public LocationHelper(Context context) {
		// The context must be an Activity; any other Context fails the cast with a
		// ClassCastException.
		activity = (Activity)context;
	}
	
	public final boolean isGpsEnabled(){
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
