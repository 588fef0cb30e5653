/*
 * Adapts an array to the wheel, showing each element's toString in default TextView rows; an index
 * outside the array yields null text instead of throwing.
 */
package com.jr.wangzai.moshou.widget.wheelview;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 */
public class CityWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public CityWheelAdapter(Context context, T[] items) {
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }
}
