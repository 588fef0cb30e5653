/*
 * Holds a customer and, in report lists, the report record and its review state; getVerifyStatus
 * turns the numeric state into a label.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户。报备相关的列表里还带有 recordId 和 verifyStatus
 */
public class CustomerEntity implements Serializable {
    public String customerId;
    public String customerName;
    public String customerMobile;// 隐号时形如 138****5678
    public String customerSex;// 0：男 1：女
    public String certCode;// 身份证号
    public String remark;
    public String recordId;
    public String verifyStatus;// 审核状态 1：已报备 2：已到访 3：已签约 4：已成交 5：客户被他人带看 6：无效客户
    public ArrayList<FloorEntity> projects;// 已报备的楼盘
    public String title;// 姓名首字母
    public String states;// 报备失败时的状态说明
    /**
     * 报备失败的原因 0：重复报备 2：楼盘不在报备期内 其他：楼盘仅支持全号报备
     */
    public int repeat = 1;
    /**
     * Kept private and reached only through its getter and setter.
     */
    private String sortLetters;

    private static final String[] statusValue = {"已报备", "已到访", "已签约", "已成交", "被他人带看", "无效客户"};

    public String getVerifyStatus() {
        // Parses verifyStatus and reads statusValue at value minus 1, so "2" gives 已到访. A null or
        // non-numeric value throws NumberFormatException, and values outside 1 to 6 throw
        // ArrayIndexOutOfBoundsException.
        return statusValue[Integer.valueOf(verifyStatus) - 1];
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
