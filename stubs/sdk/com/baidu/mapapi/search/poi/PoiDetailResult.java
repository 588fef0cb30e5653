/* Stand-in for the Baidu map SDK's detail search answer (see PoiSearch). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    String uid;
    String name;
    LatLng location;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }
}
