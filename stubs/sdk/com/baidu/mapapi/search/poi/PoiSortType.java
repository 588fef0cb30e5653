/* Stand-in for the Baidu map SDK's order of a nearby search (see PoiSearch). */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
