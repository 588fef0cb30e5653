/*
 * Routes in-app messages to receivers stored in the static WidgetMessage.mFragmentList, keyed by
 * class name. sendMsgToTaget reaches the single receiver registered for a class, while sendMsg
 * broadcasts a named message to every receiver except those that opted out through
 * unRegistPubMessage. Because the key is the class name, registering a second instance of the same
 * class replaces the first.
 */
package com.jr.wangzai.moshou.models;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 应用内的消息传递：界面注册为消息源后，可按类名收到定向消息，也能收到按名字发布的消息
 */
public class MessageEngine {

    public interface MessageCallback {
        void invoke(WidgetMessage message);
    }

    /** 不再接收的发布消息名，按接收者 */
    private HashMap<MessageCallback, HashSet<String>> unsubscribed = new HashMap<MessageCallback, HashSet<String>>();

    public void registMsgSrc(MessageCallback msgSrc) {
        WidgetMessage.mFragmentList.put(msgSrc.getClass().getName(), msgSrc);
    }

    public void unRegistMessageSource(MessageCallback msgSrc) {
        WidgetMessage.mFragmentList.remove(msgSrc.getClass().getName());
        // Also drops the opt-out set, so a later registration starts subscribed to every message
        // name.
        unsubscribed.remove(msgSrc);
    }

    public void unRegistPubMessage(MessageType type, MessageCallback msgTarget) {
        if (!unsubscribed.containsKey(msgTarget)) {
            unsubscribed.put(msgTarget, new HashSet<String>());
        }
        // Opt-outs are stored by the name from type.getMsg(), not by the code.
        unsubscribed.get(msgTarget).add(type.getMsg());
    }

    /**
     * 发布消息：每个已注册的消息源都会收到，退订了这个消息名的除外
     */
    public void sendMsg(String msgId, Bundle msgBody) {
        // Iterates over a copy, so a receiver can register or unregister inside invoke without
        // breaking the loop.
        for (MessageCallback target : new ArrayList<MessageCallback>(WidgetMessage.mFragmentList.values())) {
            HashSet<String> names = unsubscribed.get(target);
            if (names == null || !names.contains(msgId)) {
                // Broadcast messages carry code 0 with the message name as msg.
                target.invoke(new WidgetMessage(new MessageType(0, msgId), msgBody));
            }
        }
    }

    /**
     * 发给某个类的已注册实例
     */
    public void sendMsgToTaget(int type, Bundle msgBody, Class target) {
        MessageCallback callback = WidgetMessage.mFragmentList.get(target.getName());
        if (callback != null) {
            // Targeted messages carry only the code, so their msg is null.
            callback.invoke(new WidgetMessage(new MessageType(type), msgBody));
        }
    }
}
