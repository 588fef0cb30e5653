/*
 * Generic server reply holding a code, a message and a single data payload of any type.
 */
package com.jr.wangzai.moshou.models;

/**
 * 服务器返回的通用结果：code 为 "200" 表示成功，message 为提示信息，data 为数据
 */
public class TokenResult<T> {
    public String code;
    public String message;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
