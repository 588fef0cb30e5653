/*
 * Base listener whose callback and error bodies are empty, so a screen overrides only the case it
 * needs.
 */
package com.jr.wangzai.moshou.listener;

import com.androidquery.callback.AjaxStatus;

/**
 * 界面处理请求结果：callback 收到服务器的返回，error 为请求失败（没有返回内容）
 */
public class ResultCallback {

    public void callback(String url, String object, AjaxStatus ajaxStatus) {
    }

    public void error(String url, AjaxStatus ajaxStatus) {
    }
}
