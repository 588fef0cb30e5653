/* Stand-in for Baidu Frontia's point of interest; the cloud search that found them no longer exists. */
package com.baidu.frontia.module.lbs;

public class POI {
}
