/* Stand-in for the Baidu map SDK's gesture settings: the app only declares one. */
package com.baidu.mapapi.map;

public class UiSettings {
}
