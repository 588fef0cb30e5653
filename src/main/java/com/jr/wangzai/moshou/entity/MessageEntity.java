/*
 * Holds one system message with its project name, text, creation time and read state, each exposed
 * through a getter; status is a string, so an unread check compares it against "0".
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 系统消息。status "0"：未读 其他：已读
 */
public class MessageEntity implements Serializable {
    public String id;
    public String projectName;
    public String content;
    public String createTime;
    public String status;

    public String getProjectName() {
        return projectName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
