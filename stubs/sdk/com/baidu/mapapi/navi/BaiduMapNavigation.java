/*
 * Stand-in for the Baidu map SDK's navigation, which hands the route to the Baidu map app: that
 * app is not installed here, so it always reports so.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("百度地图app未安装");
    }
}
