/* Stand-in for the Baidu map SDK's indoor search answer: this search never gives one. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
