/*
 * Receives a request's response text in one of two ways: callback for a network reply and update
 * for a cached one.
 */
package com.jr.wangzai.moshou.listener;

import com.androidquery.callback.AjaxStatus;

/**
 * 请求结果：callback 为网络返回，update 为缓存返回
 */
public interface AjaxResultCallback {

    void callback(String url, String object, AjaxStatus ajaxStatus);

    void update(String url, String object, AjaxStatus ajaxStatus);
}
