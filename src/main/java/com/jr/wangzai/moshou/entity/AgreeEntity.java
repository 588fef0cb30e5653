package com.jr.wangzai.moshou.entity;

/**
 * 用户协议或常见问题，value 为 HTML 内容
 */
public class AgreeEntity {
    public String value;
}
