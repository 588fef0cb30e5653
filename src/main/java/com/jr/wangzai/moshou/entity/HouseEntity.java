package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

/**
 * 楼盘户型
 */
public class HouseEntity implements Serializable {
    public String specific;// 户型名称
    public String structure;// 结构，如三室两厅
    public String area;// 面积
    public String price;// 价格
    public String houseUrl;// 户型图
}
