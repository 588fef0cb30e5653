/*
 * Collects a request's URL, headers and form fields before it is sent.
 */
package com.jr.wangzai.moshou.models;

import java.util.HashMap;

/**
 * 一次请求：地址、请求头和表单参数
 */
public class RequestUrl {

    public String url;
    public HashMap<String, String> heads = new HashMap<String, String>();
    private HashMap<String, String> params = new HashMap<String, String>();

    public RequestUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * AQuery 的 ajax(url, params, ...) 需要 Map<String, Object>
     */
    public HashMap<String, Object> getAllParams() {
        // Returns a copy typed for AQuery, so changes made to it do not reach params.
        return new HashMap<String, Object>(params);
    }
}
