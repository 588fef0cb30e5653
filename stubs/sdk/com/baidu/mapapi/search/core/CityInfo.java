/* Stand-in for the Baidu map SDK's city suggested by a search. */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
