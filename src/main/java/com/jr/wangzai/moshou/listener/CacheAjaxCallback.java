/*
 * Extends the AQuery callback with a setter that adds many headers at once and a check for replies
 * that did not come from the network.
 */
package com.jr.wangzai.moshou.listener;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

/**
 * AQuery 的回调，能一次设置多个请求头，并分辨结果是否来自缓存
 */
public class CacheAjaxCallback<T> extends AjaxCallback<T> {

    public boolean isCacheRequest() {
        // Returns false before any status exists; any source other than NETWORK counts as cached.
        return getStatus() != null && getStatus().getSource() != AjaxStatus.NETWORK;
    }

    public CacheAjaxCallback<T> headers(Map<String, String> heads) {
        for (Map.Entry<String, String> head : heads.entrySet()) {
            header(head.getKey(), head.getValue());
        }
        return this;
    }
}
