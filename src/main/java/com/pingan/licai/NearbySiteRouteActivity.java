/*
 * Shows a map and plans a driving route from the user's position to a chosen site. onCreate sets
 * up the map view on the shared map manager LicaiApplication.mBMapMan and creates an MKSearch with
 * a RouteSearchListener. It then builds the start and end plan nodes and posts
 * RouteDrivingSearchTask to run about one second later. These package-private fields are all set
 * before that task is posted. onPause stops the shared map manager and onResume starts it again.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.pingan.licai.common.LicaiApplication;

/**
 * 网点路线展示类
 */
public class NearbySiteRouteActivity extends MapActivity
{
    /** 地图界面 */
    MapView mapView = null;

    /** 路线搜索 */
    MKSearch routeSearch = null;

    /** 地图控制器 */
    private MapController mapController = null;

    /** 开始节点 */
    MKPlanNode startNode = null;

    /** 结束节点 */
    MKPlanNode endNode = null;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.site_route_activity);

        // ///////////////////////////////////////////标题栏处理////////////////////////////////////////////////////////////////////////////
        findViewById(R.id.iv_quick_order).setVisibility(View.GONE);

        // 标题文本
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_query_site));

        // 返回
        findViewById(R.id.iv_return_btn).setOnClickListener(new RouteFinishClickListener(this));

        // 初始化地图Activity
        super.initMapActivity(LicaiApplication.mBMapMan);

        // 接收传递过来的参数
        Intent intent = this.getIntent();
        // Returning here leaves mapView, routeSearch and both plan nodes null, and no route search
        // is posted.
        if (null == intent)
        {
            return;
        }

        // 目的地的位置
        int destLatitude = intent.getIntExtra("siteLatitude", 0);
        // The site's coordinates arrive as ints already scaled to millionths of a degree and are
        // used as they are at the end node. The user's position arrives as doubles in degrees.
        int destLongitude = intent.getIntExtra("siteLongitude", 0);

        // 当前所在位置
        double myLatitude = intent.getDoubleExtra("myLatitude", 0);
        double myLongitude = intent.getDoubleExtra("myLongitude", 0);

        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        // 设置Traffic信息启用
        mapView.setTraffic(true);
        // 设置启用内置的缩放控件
        mapView.setBuiltInZoomControls(true);
        // 设置在缩放动画过程中也显示overlay,默认为不绘制
        mapView.setDrawOverlayWhenZooming(true);
        // 得到mapView的控制权,可以用它控制和驱动平移和缩放
        mapController = mapView.getController();
        // 设置地图zoom级别
        mapController.setZoom(14);
        mapView.invalidate();

        // 创建路线搜索
        routeSearch = new MKSearch();
        // 用地图管理器初始化搜索，并设置搜索结果监听
        routeSearch.init(LicaiApplication.mBMapMan, new RouteSearchListener(this, (byte) 0));

        // 设置开始路线
        startNode = new MKPlanNode();
        // Scales degrees to the integer microdegrees GeoPoint takes; for example 31.2304 becomes
        // 31230400, and the int cast truncates any further fraction.
        startNode.pt = new GeoPoint((int) (myLatitude * 1E6), (int) (myLongitude * 1E6));

        // 设置结束路线
        endNode = new MKPlanNode();
        endNode.pt = new GeoPoint(destLatitude, destLongitude);

        // 通过策略，搜索线路
        routeSearch.setDrivingPolicy(0);
        // The Handler is created on the thread running onCreate, so the search task runs on that
        // thread after about 1000 ms, once the nodes and policy are set.
        new Handler().postDelayed(new RouteDrivingSearchTask(this), 1000);
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause()
    {
        // 暂停app所有的计算，在进入后台时调用，以节省资源消耗
        if (LicaiApplication.mBMapMan != null)
        {
            // Stops the shared manager before the activity pauses; onResume restarts it.
            LicaiApplication.mBMapMan.stop();
        }
        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume()
    {
        // 恢复地图管理器
        if (LicaiApplication.mBMapMan != null)
        {
            LicaiApplication.mBMapMan.start();
        }
        super.onResume();
    }

    /**
     * 启用路径规划功能，则返回true 必须重写
     */
    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }
}
