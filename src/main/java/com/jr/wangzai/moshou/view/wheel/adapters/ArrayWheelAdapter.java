/*
 * Exposes CityWheelAdapter under the wheel adapters package, passing the item array straight
 * through and adding no behaviour.
 */
package com.jr.wangzai.moshou.view.wheel.adapters;

import android.content.Context;

import com.jr.wangzai.moshou.widget.wheelview.CityWheelAdapter;

/**
 * 数组数据的滚轮适配器（与城市选择用同一实现）
 */
public class ArrayWheelAdapter<T> extends CityWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
