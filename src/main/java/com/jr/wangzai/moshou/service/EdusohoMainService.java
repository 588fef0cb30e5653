/*
 * Background service that exposes its running instance through a static field and handles posted
 * messages on its Handler. The only case handled is LOGOUT, which resets the push alias and tags.
 * getService returns null before onCreate and after onDestroy.
 */
package com.jr.wangzai.moshou.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 主服务：在后台处理应用发来的消息
 */
public class EdusohoMainService extends Service {

    /** 用户已退出登录 */
    public static final int LOGOUT = 2;

    private static EdusohoMainService mService;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGOUT:
                    // 退出后不再按这个用户推送
                    JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                    break;
            }
        }
    };

    public static EdusohoMainService getService() {
        return mService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and cleared in onDestroy, so getService returns only a service that is running.
        mService = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mService = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void sendMessage(int type, Object obj) {
        // Posts to the handler instead of calling it directly, so the work runs on the thread that
        // created the Handler, which is the service's main thread.
        mHandler.obtainMessage(type, obj).sendToTarget();
    }
}
