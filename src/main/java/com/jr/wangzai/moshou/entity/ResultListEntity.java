/*
 * Holds a server reply's code and message with either one page in list, with its total count as a
 * string, or a whole list in data.
 */
package com.jr.wangzai.moshou.entity;

import java.util.ArrayList;

/**
 * 分页列表：list 为本页数据，totalNumber 为总条数。
 * 也直接用作返回结果，此时 data 为列表
 */
public class ResultListEntity<T> {
    public String code;
    public String message;
    public ArrayList<T> data;
    public ArrayList<T> list;
    public String totalNumber;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
