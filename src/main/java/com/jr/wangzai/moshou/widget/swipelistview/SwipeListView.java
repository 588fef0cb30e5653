/*
 * Adds nothing to XListView; its one constructor passes the context and layout attributes straight
 * to it.
 */
package com.jr.wangzai.moshou.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;

import view.XListView;

/**
 * 分页列表（BaseSwipeListAdapter所用），下拉刷新、上拉加载由XListView提供
 */
public class SwipeListView extends XListView {

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
