/*
 * Map screen that sets up the map manager shared on LicaiApplication, draws the user's position
 * with an overlay and compass, and starts location updates and a search object. onCreate reads the
 * bank name and phone from the Intent, offers a dialog when GPS is off, empties the shared
 * geoPointList and then calls initMap. Pause and resume stop and start the shared manager, and
 * destroy also removes the location listener.
 */
package com.pingan.licai;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.pingan.common.common.LocationHelper;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.view.CurrentLocationOverlay;

import java.util.ArrayList;

/**
 * 百度地图应用
 */
public class MyMapActivity extends MapActivity {
	MapView mMapView = null;
	MKSearch mMKSearch = null;
	/* 当前位置的覆盖层 */
	private CurrentLocationOverlay myLocationOverlay = null;
	private MKLocationManager locationManager = null;
	private LocationListener locationListener = null;
	
	MapController mMapController = null;	
	
	View popView = null;
	String bankName = null;
	
	double myLatitude = 0; // 我的位置纬度
	double myLongitude = 0; // 我的位置经度
	
	/**
	 * Set to true only by the inner listener once a fix with both coordinates non-zero arrives;
	 * nothing in this class sets it back to false.
	 */
	boolean haveLocation = false; // 是否获取到当前位置
	
    /**
     * The constants are rounded radian factors and an earth radius in metres, used only by
     * getShortDistance.
     */
    private final double DEF_PI180 = 0.01745329252; // PI/180.0
    private final double DEF_R =6370693.5; // 半径
    private final double DEF_PI = 3.14159265359; // PI
    private final double DEF_2PI = 6.28318530712; // 2*PI
	
    private LocationHelper gpsLocation = null;
    
    /**
     * 检查GPS是否已开启
     * @return GPS已开启时返回true
     */
    private boolean checkGpsIsOpen(){
    	// Creates a new LocationHelper on each call and keeps it in gpsLocation.
    	gpsLocation = new LocationHelper(this);
    	return gpsLocation.isGpsEnabled();
    }
    
    String bankPhone = null;

    /**
     * 根据地球的经纬度计算出相关位置的两点间的最短距离,单位：米
     * @param lon1 我的经度
     * @param lat1 我的纬度
     * @param lon2 目标经度
     * @param lat2 目标纬度
     * @return 两点间的距离，单位：米
     */
    final double getShortDistance(double lon1, double lat1, double lon2, double lat2) {
    	double ew1, ns1, ew2, ns2;
    	double dx, dy, dew;
    	double distance;
    	// 角度转换为弧度
    	ew1 = lon1 * DEF_PI180;
    	ns1 = lat1 * DEF_PI180;
    	ew2 = lon2 * DEF_PI180;
    	ns2 = lat2 * DEF_PI180;
    	// 经度差
    	dew = ew1 - ew2;
    	// 若跨东经和西经180 度，进行调整
    	if (dew > DEF_PI) {
    		dew = DEF_2PI - dew;
    	} else if (dew < -DEF_PI) {
    		dew = DEF_2PI + dew;
    	}
    	dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
    	dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
    	// 勾股定理求斜边长
    	distance = Math.sqrt(dx * dx + dy * dy);
    	return distance;
    }
	
	/**
	 * The bubble is added to the map anchored top-left with no GeoPoint and stays hidden until
	 * something positions and shows it.
	 */
	private void initPopview() {
        // 初始化popView
        popView = super.getLayoutInflater().inflate(R.layout.my_map_popview, null);
        mMapView.addView(popView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                MapView.LayoutParams.LEFT | MapView.LayoutParams.TOP));
        popView.setVisibility(View.GONE); // 隐藏气泡布局
	}
	
    @Override
    public void onBackPressed() {
        finish();
    }
	
	/**
	 * 监听当前位置的变化
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// A failed fix arrives as null.
			if (location == null) return;
			myLongitude = location.getLongitude();// 得到经纬度
			myLatitude = location.getLatitude();
			if (myLongitude != 0 && myLatitude != 0) {
				haveLocation = true;
			}
		}

	}
		
	/* 初始化mapView */
	public void initMap() {
		// The shared manager is created and initialised only when absent, so later map screens
		// reuse it; it must exist before initMapActivity is called.
		if (LicaiApplication.mBMapMan == null) {
			LicaiApplication.mBMapMan = new BMapManager(getApplication());
			LicaiApplication.mBMapMan.init(LicaiApplication.mStrKey, null);
		}
		super.initMapActivity(LicaiApplication.mBMapMan);

		mMapView = (MapView) findViewById(R.id.field_map_view);
		/* 设置在缩放动画过程中也显示overlay */
		mMapView.setTraffic(true);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);

		mMapController = mMapView.getController();
		// Zoom level 14 is also the level the detail screen uses.
		mMapController.setZoom(14);
		

		/* 地理位置管理。此类提供了许多方法来获取定位和相关的servcies状态 */
		locationManager = LicaiApplication.mBMapMan.getLocationManager();
		/* 用来侦听地理位置的改变 */
		locationListener = new com.pingan.licai.MyLocationListener(this, (byte) 0);

		// Updates go to the top-level MyLocationListener, not the inner class above. onDestroy
		// removes this listener.
		locationManager.requestLocationUpdates(locationListener);
		/* 启用请求的 provider */
		locationManager.enableProvider(1);
		locationManager.disableProvider(0);

		/* 当前位置的覆盖层 */
		myLocationOverlay = new CurrentLocationOverlay(this, mMapView);
		myLocationOverlay.enableMyLocation();
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		mMapView.invalidate();
		mMKSearch = new MKSearch();
		// Search results are delivered to MapSearchListener, which is built with this activity.
		mMKSearch.init(LicaiApplication.mBMapMan, new MapSearchListener(this, (byte) 0));
		
		initPopview();
	}
	
	/**
	 * 是否显示路线信息
	 * @return 不显示路线信息，返回false
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * 弹出提示开启GPS的对话框
	 */
	private void showGpsNotOpenDialog() {
		// The layout and style ids are resolved by name at runtime via ResourceUtils. The confirm
		// button goes to LocationSettingsClickListener and the cancel button to
		// MapDialogDismissClickListener.
		CommonDialog dialog = new CommonDialog(MyMapActivity.this, ResourceUtils.getResourceId(getPackageName(), "R.layout.layout_confirm_dialog"),
				ResourceUtils.getResourceId(getPackageName(), "R.style.dialog"), true);
		dialog.setTitleText(getString(R.string.dialog_delete_title));
		dialog.setConfirmText(getString(R.string.dialog_delete_conform_text));
		dialog.setMessageText(getString(R.string.dialog_gps_open_content));
		dialog.setConfirmListener(new LocationSettingsClickListener(this, dialog));
		dialog.setCancelListener(new MapDialogDismissClickListener(this, dialog));
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_map);

		TextView titleTextView = (TextView) findViewById(R.id.field_title_text);
		titleTextView.setText(getString(R.string.map_activity_title));

		findViewById(R.id.field_right_teather).setBackgroundResource(R.drawable.go_back_image);
		/* 设置右侧按钮显示的文本 */
		TextView rightTextView = (TextView) findViewById(R.id.field_right_navi_text_2);
		rightTextView.setText(getString(R.string.prompt_str_1));

		/* 返回键 */
		findViewById(R.id.field_back_btn).setOnClickListener(new MapBackClickListener(this));
		findViewById(R.id.field_title_right).setOnClickListener(new MapToSiteListClickListener(this));

		Intent intent = getIntent();
		if (null != intent) {
			bankName = intent.getStringExtra("bankName");
			bankPhone = intent.getStringExtra("bankPhone");
		}
		if (!checkGpsIsOpen()) {
			showGpsNotOpenDialog();
		}
		
		// The shared point list is created when null and emptied when it holds points, so the map
		// starts without the previous visit's points.
		if (LicaiApplication.geoPointList == null) {
		    LicaiApplication.geoPointList = new ArrayList<>();
		} else if (LicaiApplication.geoPointList.size() > 0) {
		    LicaiApplication.geoPointList.clear();
		}
		initMap();
	}

    @Override
    protected void onDestroy() {
        // Stops the shared manager. onResume restarts it. The screen's location listener goes.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        if (LicaiApplication.mBMapMan != null) {
            LicaiApplication.mBMapMan.stop();
        }
        super.onDestroy();
    }

	@Override
	protected void onPause() {
		if (LicaiApplication.mBMapMan != null) {
			LicaiApplication.mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (LicaiApplication.mBMapMan != null) {
			LicaiApplication.mBMapMan.start();
		}
		super.onResume();
	}
	
}
