/* Stand-in for the Baidu map SDK's overlay: something BaiduMap shows, ordered by its z-index. */
package com.baidu.mapapi.map;

public class Overlay {

    private int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
