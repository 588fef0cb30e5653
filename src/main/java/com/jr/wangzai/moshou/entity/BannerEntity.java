/*
 * Holds one banner image path, which starts as an empty string, with a plain getter and setter.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 轮播图片，url 为图片路径
 */
public class BannerEntity implements Serializable {
    public String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
