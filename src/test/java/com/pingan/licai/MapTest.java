/*
 * Covers the nearby-branch flow under a fixed device fix. A product detail's position button opens
 * the map, which searches for that product's bank branches. The results go into the shared
 * LicaiApplication.geoPointList and are drawn as a PoiOverlay. From the map, a marker's bubble
 * opens a branch detail with its route, and the list button opens a list whose rows open a full
 * route. The other tests check the dialogs shown when the search finds nothing or when GPS is off.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.pingan.licai.bean.MKPoiInfoBean;
import com.pingan.licai.common.LicaiApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Nearby bank branches: the map, the list, the branch detail and the route. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() throws Exception {
		Waits.server();
		// The device stands at Tiananmen, Beijing.
		MKLocationManager.setFix(39.9087, 116.3975);
	}

	/** Opens the map through the map button of a product's detail, as a person would. */
	private static MyMapActivity mapFor(int productId) {
		ProductActivity list = Waits.openList();
		int row = 0;
		// The loop scans allProducts for the id and runs past the end, throwing, if no product has
		// it.
		while (list.allProducts.get(row).productId != productId) {
			row++;
		}
		// The detail is built from the same product bean the list holds, passed under
		// "productbean".
		Intent toDetail = new Intent(list, ProductDetailActivity.class).putExtra("productbean", list.allProducts.get(row));
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, toDetail).setup().get();
		detail.findViewById(R.id.product_detail_position_image).performClick();
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The branch search and the drawing of markers finish only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	private static List<String> names(List<MKPoiInfoBean> sites) {
		List<String> names = new ArrayList<String>();
		for (MKPoiInfoBean s : sites) {
			names.add(s.name);
		}
		return names;
	}

	private static PoiOverlay markers(MyMapActivity map) {
		// Returns the first PoiOverlay on the map, or null if none has been added, so a caller
		// that does not check gets a NullPointerException.
		for (Overlay o : map.mMapView.getOverlays()) {
			if (o instanceof PoiOverlay) {
				return (PoiOverlay) o;
			}
		}
		return null;
	}

	@Test
	public void theMapMarksTheBanksBranchesWithin5000mAndLeadsToTheListDetailAndRoute() {
		MyMapActivity map = mapFor(1001);
		PoiOverlay markers = markers(map);
		// Three markers are drawn, one for each branch within the search range.
		assertEquals(3, markers.size());
		assertEquals(List.of("中国工商银行北京王府井支行", "中国工商银行北京东单支行", "中国工商银行北京朝阳门支行"), names(LicaiApplication.geoPointList));
		// Distances are in metres and sorted ascending, and all three fall under 5000.
		assertEquals(List.of(1096, 1883, 3622), List.of(LicaiApplication.geoPointList.get(0).distance,
				LicaiApplication.geoPointList.get(1).distance, LicaiApplication.geoPointList.get(2).distance));
		// A branch without a phone of its own gets the bank's.
		assertEquals("95588", LicaiApplication.geoPointList.get(2).phoneNum);

		// The marker's bubble names the branch and opens its detail.
		MKPoiInfoBean dongdan = LicaiApplication.geoPointList.get(1);
		// Two branches may share a name: the tapped one's details open.
		LicaiApplication.geoPointList.get(0).name = dongdan.name;
		// The tap is made at the second branch's point. After renaming, the first and second
		// branches share a name, so the bubble and detail below show the branch is found by its
		// position, not its name.
		assertTrue(markers.onTap(dongdan.geoPoint, map.mMapView));
		assertEquals(View.VISIBLE, map.popView.getVisibility());
		assertEquals("中国工商银行北京东单支行", ((TextView) map.popView.findViewById(R.id.nearby_site_popup_title)).getText().toString());
		map.popView.findViewById(R.id.nearby_site_popup_enter).performClick();
		Intent toDetail = shadowOf(map).getNextStartedActivity();
		NearbySiteDetailActivity detail = Robolectric.buildActivity(NearbySiteDetailActivity.class, toDetail).setup().get();
		assertEquals("010-65120002", ((TextView) detail.findViewById(R.id.field_site_phone_num)).getText().toString());
		assertEquals("北京市东城区东单北大街2号", ((TextView) detail.findViewById(R.id.field_site_address)).getText().toString());
		// The detail shows the distance as the bare number, with no unit.
		assertEquals("1883", ((TextView) detail.findViewById(R.id.field_site_distance)).getText().toString());
		// The detail starts a route search that completes only after two seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		RouteOverlay route = (RouteOverlay) detail.mapView.getOverlays().get(0);
		// The branch's point must appear as the third point of the route.
		assertEquals(dongdan.geoPoint, route.getRoute().getArrayPoints().get(2));
		detail.findViewById(R.id.field_go_route).performClick();
		assertEquals(NearbySiteRouteActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// The list, nearest first; a row opens the route to that branch.
		map.findViewById(R.id.field_title_right).performClick();
		NearbySiteListActivity sites = Robolectric.buildActivity(NearbySiteListActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) sites.findViewById(R.id.lv_site);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 2 is the farthest branch, since the list follows the nearest-first order of
		// geoPointList.
		rows.performItemClick(null, 2, 2);
		Intent toRoute = shadowOf(sites).getNextStartedActivity();
		// The route screen receives the branch position as integer microdegrees under
		// "siteLatitude".
		assertEquals(LicaiApplication.geoPointList.get(2).geoPoint.getLatitudeE6(), toRoute.getIntExtra("siteLatitude", 0));
		NearbySiteRouteActivity routeScreen = Robolectric.buildActivity(NearbySiteRouteActivity.class, toRoute).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		RouteOverlay full = (RouteOverlay) routeScreen.mapView.getOverlays().get(0);
		// The route begins at the device fix in microdegrees: 39.9087 × 1,000,000 = 39908700 and
		// 116.3975 × 1,000,000 = 116397500.
		assertEquals(new GeoPoint(39908700, 116397500), full.getRoute().getArrayPoints().get(0));
	}

	@Test
	public void aBankWithNoBranchNearbyGetsTheFailedSearchMessage() {
		MyMapActivity map = mapFor(1004);
		// No branch of product 1004's bank is in range, so the map shows the failed-search message
		// instead of markers.
		assertEquals(map.getString(R.string.findSitesFailed),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
	}

	@Test
	public void withGpsOffTheMapOffersTheLocationSettings() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS turned off, the map asks the user to turn it on before searching.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MyMapActivity map = mapFor(1003);
		assertEquals(map.getString(R.string.dialog_gps_open_content),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		// leftBtn of the GPS dialog opens the system location source settings.
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(map).getNextStartedActivity().getAction());
	}
}
