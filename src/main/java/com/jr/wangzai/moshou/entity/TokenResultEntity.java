/*
 * Holds a server reply's code and message with a list payload in data, and exposes code and
 * message through getters.
 */
package com.jr.wangzai.moshou.entity;

import java.util.ArrayList;

/**
 * 服务器返回的列表结果，data 为列表
 */
public class TokenResultEntity<T> {
    public String code;
    public String message;
    public ArrayList<T> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
