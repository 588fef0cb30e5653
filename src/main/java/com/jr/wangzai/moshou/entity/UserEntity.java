/*
 * Holds the signed-in user's profile, token, store, membership and points data. The counters are
 * boxed Integers and may be null when not set, and limitSeconds is kept as a string.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 登录用户，登录后保存在本地
 */
public class UserEntity implements Serializable {
    public String id;
    public String token;
    public String mobile;
    public String realname;
    public String headerImg;
    public String storeCode;// 门店码
    public String storeName;
    public String serialNumber;// 工号
    public Integer vipStatus;// 1：已开通VIP
    public String vipNo;// 会员卡号
    public String vipGrade;// 会员等级
    public Integer cusDealNum;// 成交客户数
    public Integer scoreNum;// 可用积分
    public Integer totalScoreNum;// 累计积分
    public Integer remainNum;// 剩余房源锁定次数
    public String goodsId;// 会员专享商品
    public String limitSeconds;// 验证码重发等待秒数

    public String getId() {
        return id;
    }
}
