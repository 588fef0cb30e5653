/*
 * Tests the map screen opened from a project's details. It waits for nearby-place markers to load,
 * switches the category shown, taps a marker to name it and recentres on the project. markers()
 * turns the map's overlays into distinct lat,lng strings in overlay order, so the first entry is
 * the project's own marker. A launch without a project is checked against a fixed fallback point.
 */
package com.jr.wangzai.moshou.ui.common;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.openProject;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.text;
import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapActivityTest extends AppTest {

    private static final LatLng BANK = new LatLng(31.829892, 117.213077); // 招商银行(潜山路支行), 249 m from 云谷府

    @Test
    public void mapMarksNearbyPlacesAndNamesTheTappedOne() {
        MapActivity map = openMap();
        BaiduMap bd = ((MapView) map.findViewById(R.id.bmapview)).getMap();
        // The default category counts as loaded once a second marker appears beside the project's.
        idleUntil("the buses nearby", () -> markers(bd).size() > 1);
        assertEquals("31.829,117.2155", markers(bd).get(0)); // the project, in the middle

        click(map, R.id.tv_showBank);
        idleUntil("the bank", () -> markers(bd).contains(BANK.latitude + "," + BANK.longitude));
        // Tapping the bank's marker must put its name in the location line.
        bd.performMarkerClick(BANK);
        idleUntil("the bank's name", () -> "招商银行(潜山路支行)".equals(text(map, R.id.map_txt_location)));

        click(map, R.id.iv_location);
        // The locate button recentres on the project's point; the 1e-9 tolerance demands the exact
        // stored coordinates.
        assertEquals(31.8290, bd.getMapStatus().target.latitude, 1e-9);
        assertEquals(117.2155, bd.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void nothingNearbyIsSaid() {
        MapActivity map = openMap();
        BaiduMap bd = ((MapView) map.findViewById(R.id.bmapview)).getMap();
        idleUntil("the buses nearby", () -> markers(bd).size() > 1);
        click(map, R.id.tv_showSubway);
        awaitToast("对不起，附近未找到此类配套");
        // An empty category leaves only the project's marker and puts the project's name back in
        // the location line.
        assertEquals(1, markers(bd).size());
        assertEquals("云谷府", text(map, R.id.map_txt_location));
    }

    @Test
    public void aMapWithoutAProjectShowsAndRecentresOnItsFallbackPoint() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        BaiduMap bd = ((MapView) map.findViewById(R.id.bmapview)).getMap();
        // With no project, the nearby search finds nothing and toasts at once.
        awaitToast("对不起，附近未找到此类配套");
        // Moves the camera away first so that the recentre below can be seen.
        bd.setMapStatus(MapStatusUpdateFactory.newLatLng(BANK));
        click(map, R.id.iv_location);
        assertEquals(30.2439, bd.getMapStatus().target.latitude, 1e-9);
        assertEquals(120.2114, bd.getMapStatus().target.longitude, 1e-9);
    }

    private static MapActivity openMap() {
        FloorDetailsActivity details = openProject(login(newUser()), "云谷府");
        click(details, R.id.fd_map_layout);
        return next(details, MapActivity.class);
    }

    /** The marked places, as "lat,lng". */
    private static List<String> markers(BaiduMap bd) {
        List<String> list = new ArrayList<>();
        for (Overlay o : bd.getOverlays()) {
            LatLng p = ((Marker) o).getPosition();
            // Duplicate positions are dropped, so a place marked twice counts once.
            if (o instanceof Marker && !list.contains(p.latitude + "," + p.longitude)) {
                list.add(p.latitude + "," + p.longitude);
            }
        }
        return list;
    }
}
