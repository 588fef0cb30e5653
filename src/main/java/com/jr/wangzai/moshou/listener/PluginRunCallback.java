/*
 * Lets a caller put extras into the Intent before a screen, service or fragment starts.
 */
package com.jr.wangzai.moshou.listener;

import android.content.Intent;

/**
 * 启动插件（界面）前填写 Intent 的数据
 */
public interface PluginRunCallback {

    void setIntentDate(Intent startIntent);
}
