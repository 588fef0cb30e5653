/*
 * Exposes CityWheelView under the wheel package with only the layout-inflation constructor, adding
 * no behaviour of its own.
 */
package com.jr.wangzai.moshou.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.jr.wangzai.moshou.widget.wheelview.CityWheelView;

/**
 * 滚轮选择器（与城市选择用同一实现）
 */
public class WheelView extends CityWheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
