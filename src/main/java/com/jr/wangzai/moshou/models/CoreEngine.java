/*
 * Application-wide engine that owns one MessageEngine and starts screens, services and fragments
 * by simple class name. A name is resolved by trying each package in PLUGIN_PACKAGES in order, so
 * a class found in an earlier package wins over one with the same name in a later package, and an
 * unknown name throws IllegalArgumentException. A PluginRunCallback fills the Intent, or for
 * fragments the arguments.
 */
package com.jr.wangzai.moshou.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.listener.PluginRunCallback;

/**
 * 全局引擎：消息引擎，以及按类名启动的界面、碎片和服务（插件）
 */
public class CoreEngine {

    /** 插件所在的包，按顺序查找 */
    private static final String[] PLUGIN_PACKAGES = {
            "com.jr.wangzai.moshou.ui.fragment",
            "com.jr.wangzai.moshou.ui.fragment.score",
            "com.jr.wangzai.moshou.ui",
            "com.jr.wangzai.moshou.service"
    };

    private EdusohoApp mApp;
    private MessageEngine messageEngine;

    /**
     * Private, so instances come only from create, which builds a new engine with its own
     * MessageEngine on each call.
     */
    private CoreEngine(EdusohoApp app) {
        mApp = app;
        messageEngine = new MessageEngine();
    }

    public static CoreEngine create(EdusohoApp app) {
        return new CoreEngine(app);
    }

    public MessageEngine getMessageEngine() {
        return messageEngine;
    }

    public void registMsgSrc(MessageEngine.MessageCallback msgSrc) {
        messageEngine.registMsgSrc(msgSrc);
    }

    public void unRegistMessageSource(MessageEngine.MessageCallback msgSrc) {
        messageEngine.unRegistMessageSource(msgSrc);
    }

    public void unRegistPubMessage(MessageType type, MessageEngine.MessageCallback msgTarget) {
        messageEngine.unRegistPubMessage(type, msgTarget);
    }

    /**
     * 插件都编在应用里，首次运行时只记下已安装
     */
    public void installApkPlugin() {
        // Only logs; nothing is installed.
        Log.d("CoreEngine", "plugins are built in");
    }

    private Class<?> findPlugin(String name) {
        for (String pkg : PLUGIN_PACKAGES) {
            try {
                // Returns at the first package where the class loads; for example, a name present
                // in both ui.fragment and ui resolves to the ui.fragment class.
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException e) {
                // 换下一个包
            }
        }
        throw new IllegalArgumentException("no plugin " + name);
    }

    private Intent pluginIntent(String name, Context context, PluginRunCallback callback) {
        // The class is resolved first, so an unknown name throws before the callback runs.
        Intent intent = new Intent(context, findPlugin(name));
        if (callback != null) {
            callback.setIntentDate(intent);
        }
        return intent;
    }

    public void runService(String name, Context context, PluginRunCallback callback) {
        context.startService(pluginIntent(name, context, callback));
    }

    public void runNormalPluginForResult(String name, Activity activity, int requestCode, PluginRunCallback callback) {
        activity.startActivityForResult(pluginIntent(name, activity, callback), requestCode);
    }

    /**
     * 按类名新建碎片，callback 填写的数据作为碎片的参数
     */
    public Fragment runPluginWithFragment(String name, Activity activity, PluginRunCallback callback) {
        try {
            // newInstance needs an accessible no-argument constructor, and a class that is not a
            // Fragment fails the cast.
            Fragment fragment = (Fragment) findPlugin(name).newInstance();
            if (callback != null) {
                Intent intent = new Intent();
                callback.setIntentDate(intent);
                // Only the extras are passed on; getExtras returns null when the callback added
                // none, which leaves the arguments null.
                fragment.setArguments(intent.getExtras());
            }
            return fragment;
        } catch (Exception e) {
            // Any failure, including the exception from findPlugin, is wrapped in a new
            // IllegalArgumentException that carries the name.
            throw new IllegalArgumentException("cannot create " + name, e);
        }
    }
}
