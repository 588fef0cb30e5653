/* Stand-in for Baidu Frontia's nearby user; the cloud search that found them no longer exists. */
package com.baidu.frontia.module.lbs;

public class NearUser {
}
