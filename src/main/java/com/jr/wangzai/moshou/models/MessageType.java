/*
 * Pairs an integer code with optional text; the one-argument constructor leaves msg null.
 */
package com.jr.wangzai.moshou.models;

/**
 * 消息类型：code 区分消息，msg 为附带的文字
 */
public class MessageType {

    public int code;
    private String msg;

    public MessageType(int code) {
        this.code = code;
    }

    public MessageType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
