/*
 * Holds a city id and name or a district id and name, depending on which filter list uses it.
 */
package com.jr.wangzai.moshou.entity;

/**
 * 楼盘筛选用的城市或区域
 */
public class CityEntity {
    public String projectCityId;
    public String projectCityName;
    public String projectDistrictId;
    public String projectDistrictName;
}
