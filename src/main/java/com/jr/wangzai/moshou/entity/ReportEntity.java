package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 报备记录；统计里只带 verifyStatus 和该状态的数量 statusCount
 */
public class ReportEntity implements Serializable {
    public String recordId;
    public String customerName;
    public String customerSex;// 0：男 1：女
    public String customerMobile;
    public String projectName;
    public String recordTime;
    public String verifyStatus;// 1：已报备 2：已到访 3：已签约 4：已成交 5：客户被他人带看 6：无效客户
    public int statusCount;

    public int getStatusCount() {
        return statusCount;
    }
}
