package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 房源锁定凭证。status 0：未审核 1：已审核 2：锁定中 3：已过期
 */
public class CertifyEntity implements Serializable {
    public String projectName;
    public String startTime;// yyyy-MM-dd HH:mm:ss
    public String endTime;
    public int status;
    public String userRealname;
    public String userMobile;
}
