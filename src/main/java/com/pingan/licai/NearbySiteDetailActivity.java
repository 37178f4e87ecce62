/*
 * Detail screen for one site: it shows the phone, address and distance text passed in the Intent
 * and sets up a traffic map. One second after creation it runs a driving search between the user's
 * position and the site through DetailDrivingSearchTask. The route button passes the same
 * coordinates on to NearbySiteRouteActivity.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.pingan.licai.common.LicaiApplication;

public class NearbySiteDetailActivity extends MapActivity implements View.OnClickListener {
	private TextView phoneNumView = null;
	private TextView addressView = null;
	private TextView distanceView = null;
	
	MapView mapView = null;
	MKSearch mkSearch = null;
	private MapController mapController = null;
	
	/**
	 * Site coordinates arrive as ints that go straight into GeoPoint, i.e. already in
	 * microdegrees, while the user's position arrives in degrees and is scaled at plan-node
	 * creation.
	 */
	private int siteLatitude = 0; // 网点的纬度
	private int siteLongitude = 0; // 网点的经度
	
	private double myLatitude = 0; // 我的纬度
	private double myLongitude = 0; // 我的经度
	
	MKPlanNode myPlanNode = null;
	MKPlanNode sitePlanNode = null;
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
    public void onClick(View v) {
        // The route screen receives the site coordinates as ints and the user's coordinates as
        // doubles, so it gets the same two units this screen got.
        switch (v.getId()) {
        case R.id.field_back_btn:
        	finish();
        	break;
        case R.id.field_go_route:
        	Intent intent = new Intent(this, NearbySiteRouteActivity.class);
        	intent.putExtra("siteLatitude", siteLatitude);
        	intent.putExtra("siteLongitude", siteLongitude);
        	intent.putExtra("myLatitude", myLatitude);
        	intent.putExtra("myLongitude", myLongitude);
        	startActivity(intent);
        	break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_nearby_location_detail);
		
		// 隐藏右侧按钮
		findViewById(R.id.field_title_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.field_title_text)).setText(getString(R.string.nearby_site_detail_title));
		phoneNumView = (TextView)findViewById(R.id.field_site_phone_num);
		addressView = (TextView)findViewById(R.id.field_site_address);
		distanceView = (TextView)findViewById(R.id.field_site_distance);
		findViewById(R.id.field_back_btn).setOnClickListener(this);
		findViewById(R.id.field_go_route).setOnClickListener(this);
		
		// Uses the shared manager as it already is; this screen never creates it, so it relies on
		// an earlier screen such as MyMapActivity having done so.
		super.initMapActivity(LicaiApplication.mBMapMan);
		
		Intent intent = getIntent();
		if (intent != null) {
			String phoneNum = intent.getStringExtra("phoneNum");
			phoneNumView.setText(phoneNum);
			String address = intent.getStringExtra("address");
			addressView.setText(address);
			String distance = intent.getStringExtra("distance");
			distanceView.setText(distance);
			siteLatitude = intent.getIntExtra("siteLatitude", 0);
			siteLongitude = intent.getIntExtra("siteLongitude", 0);
			myLatitude = intent.getDoubleExtra("myLatitude", 0);
			myLongitude = intent.getDoubleExtra("myLongitude", 0);
			/* 获取地图视图 */
			mapView = (MapView)findViewById(R.id.field_map_view);
			/* 显示实时交通 */
			mapView.setTraffic(true);
			mapController = mapView.getController();
			mapController.setZoom(14);
			mapView.invalidate();
			
			/* 初始化MKSearch */
			mkSearch = new MKSearch();
			mkSearch.init(LicaiApplication.mBMapMan, new DetailRouteSearchListener(this, (byte) 0));
			
			myPlanNode = new MKPlanNode();
			// Degrees become microdegrees by multiplying by 1e6 and truncating: 31.23045678 gives
			// 31230456.78, which becomes 31230456.
			myPlanNode.pt = new GeoPoint((int)(myLatitude*1e6), (int)(myLongitude*1e6));
			
			sitePlanNode = new MKPlanNode();
			sitePlanNode.pt = new GeoPoint(siteLatitude, siteLongitude);
			
			mkSearch.setDrivingPolicy(0);

			// The search is posted 1000 ms later on a Handler for the creating thread, and the
			// task receives this activity.
			new Handler().postDelayed(new DetailDrivingSearchTask(this), 1000);
		}
	}
	
	@Override
	protected void onPause() {
		if(LicaiApplication.mBMapMan!=null){  
			LicaiApplication.mBMapMan.stop(); 
        } 
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (LicaiApplication.mBMapMan != null) {
			LicaiApplication.mBMapMan.start();
		}
		super.onResume();
	}
}
