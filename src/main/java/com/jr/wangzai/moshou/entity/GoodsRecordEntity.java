/*
 * Holds one redemption order: a snapshot of the item with its unit points and price, the quantity
 * and total points, and the delivery contact, address and shipping details.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 积分兑换记录
 */
public class GoodsRecordEntity implements Serializable {
    public String id;// 订单号
    public String status;// 订单状态
    public String goodsName;
    public String goodsImage;
    public String goodsStandard;
    public String goodsScore;// 单价积分
    public String goodsPrice;// 单价（元）
    /**
     * Boxed, so it may be null when no quantity was set.
     */
    public Integer num;
    public String score;// 共计积分
    public String createTime;
    public String username;
    public String mobile;
    public String province;
    public String address;
    public String express;// 快递公司
    public String expressNumber;// 快递单号

    public String getStatus() {
        return status;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
