/*
 * Holds a points-store item as strings from the server, plus the order fields that are set when it
 * is redeemed; num is boxed and may be null.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 积分商品。图片字段为逗号分隔的图片路径；goodsId 之后各项是下单时填的
 */
public class GoodsEntity implements Serializable {
    public String id;
    public String name;
    public String score;// 所需积分
    public String price;// 价值（元）
    public String standard;// 规格，逗号分隔
    public String listImages;
    public String images;
    public String detailImages;
    public String goodsId;
    public Integer num;
    public String haveScore;
    public String havePrice;
    public String optionTime;
}
