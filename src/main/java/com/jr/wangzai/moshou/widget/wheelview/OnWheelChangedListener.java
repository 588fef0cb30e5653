/*
 * Callback that receives the wheel together with its previous and newly selected indexes.
 */
package com.jr.wangzai.moshou.widget.wheelview;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
    void onChanged(CityWheelView wheel, int oldValue, int newValue);
}
