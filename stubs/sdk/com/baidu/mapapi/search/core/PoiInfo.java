/* Stand-in for the Baidu map SDK's place in a search answer. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public LatLng location;
}
