/* Stand-in for the Baidu map SDK's line overlay: the app draws none. */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
