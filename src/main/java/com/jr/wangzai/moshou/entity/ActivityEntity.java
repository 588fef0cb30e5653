/*
 * Holds one promotion's name, price, details and period; the fields start as empty strings, so an
 * absent promotion shows blanks instead of null.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 楼盘活动，没有活动时各项为空串
 */
public class ActivityEntity implements Serializable {
    public String activityName = "";// 活动名称
    public String activityParticipationSum = "";// 参与价格
    public String activityDetails = "";// 优惠详情
    public String activityStartTime = "";// 开始时间
    public String activityEndTime = "";// 结束时间
}
