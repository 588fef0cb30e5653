/*
 * Carries a message type and a Bundle to a receiver. Its static fields hold the selected floors,
 * the selected report customers, the single-selection flag and the receiver registry, all shared
 * by every screen in the process and kept until the process ends.
 */
package com.jr.wangzai.moshou.models;

import android.os.Bundle;

import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发给界面的消息；静态成员是各界面之间共享的选择状态
 */
public class WidgetMessage {

    /** 已选的楼盘 */
    public static ArrayList<FloorEntity> mList = new ArrayList<FloorEntity>();
    /** 已选的报备客户 */
    public static ArrayList<CustomerEntity> reportList = new ArrayList<CustomerEntity>();
    /** 房源锁定时只能选一个楼盘 */
    public static boolean isLock = false;
    /** 已注册的消息接收者，按类名 */
    public static HashMap<String, MessageEngine.MessageCallback> mFragmentList;

    public MessageType type;
    public Bundle data;

    public WidgetMessage(MessageType type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
