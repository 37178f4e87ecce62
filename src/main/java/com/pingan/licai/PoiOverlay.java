/*
 * Marker layer for the nearby sites. At construction it copies each site's name and point from
 * LicaiApplication.geoPointList into its own items list, so later changes to that list do not
 * appear until a new overlay is built. Tapping a marker records selectedPoint and selectedIndex
 * and places the activity's popView above the point with the site's name. PoiPopupClickListener
 * reads those two fields when the popup's enter button is clicked.
 */
package com.pingan.licai;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.pingan.licai.bean.MKPoiInfoBean;
import com.pingan.licai.common.LicaiApplication;

import java.util.ArrayList;
import java.util.List;

/* poi 图标 继承ItemizedOverlay
 */
public final class PoiOverlay extends ItemizedOverlay<OverlayItem> {

    final MyMapActivity activity;

    List<OverlayItem> items = new ArrayList<OverlayItem>();
    GeoPoint selectedPoint = null;
    int selectedIndex = 0;


    public PoiOverlay(MyMapActivity activity, Drawable marker) {
        super(marker);
        this.activity = activity;
        OverlayItem overlayItem;
        // 用OverlayItem包装成一个overlay
        for (MKPoiInfoBean mkPoiInfoBean : LicaiApplication.geoPointList) {

            String title = mkPoiInfoBean.name;
            GeoPoint geoPoint = mkPoiInfoBean.geoPoint;
            overlayItem = new OverlayItem(geoPoint, title, "");
            items.add(overlayItem);
        }
        //update获得items
        populate();
    }


    /* 创建item
     * @see com.baidu.mapapi.ItemizedOverlay#createItem(int)
     */
    @Override
    protected OverlayItem createItem(int indexToAdd) {
        return items.get(indexToAdd);
    }


    /*当点击的时候，获取相关信息并显示
     * @see com.baidu.mapapi.ItemizedOverlay#onTap(int)
     */

    @Override
    protected boolean onTap(int index) {
        // The selection is stored before the popup is wired up, because the click listener reads
        // it later.
        selectedPoint = items.get(index).getPoint();
        selectedIndex = index;

        // BOTTOM_CENTER anchors the popup's bottom edge at the marker's point.
        MapView.LayoutParams geoLP = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                selectedPoint, MapView.LayoutParams.BOTTOM_CENTER);
        activity.mMapView.updateViewLayout(activity.popView, geoLP);
        activity.popView.setVisibility(View.VISIBLE);
        ((TextView) activity.popView.findViewById(R.id.nearby_site_popup_title)).setText(items.get(index).getTitle());


        // Each tap attaches a new listener; it holds this overlay and reads the selection only
        // when it is clicked.
        activity.popView.findViewById(R.id.nearby_site_popup_enter).setOnClickListener(new PoiPopupClickListener(this));

        // Returning true marks the tap as handled.
        return true;
    }


    @Override
    public final boolean onTap(GeoPoint pt, MapView mapView) {
        //点击地图时先隐藏气泡
        activity.popView.setVisibility(View.GONE);
        // Hiding the popup first means a tap on empty map leaves it hidden, while the base class
        // passes a tap on a marker to onTap(int), which shows it again.
        return super.onTap(pt, mapView);
    }


    /*获得集合大小
     * @see com.baidu.mapapi.ItemizedOverlay#size()
     */
    @Override
    public int size() {
        return items.size();
    }
}
