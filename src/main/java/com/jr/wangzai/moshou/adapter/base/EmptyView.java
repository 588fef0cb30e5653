/*
 * A placeholder for lists with no data: it inflates empty_layout into itself and gives the inner
 * layout full width and a fixed height taken from the screen height.
 */
package com.jr.wangzai.moshou.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;

/**
 * 可单独使用的无数据显示的布局
 */
public class EmptyView extends RelativeLayout {

    private Context mContext;

    public EmptyView(Context context, ActionBarBaseActivity activity) {
        super(context);
        mContext = context;
        View contextView = inflate(context, R.layout.empty_layout, this);
        LinearLayout empty_layout = (LinearLayout) contextView
                .findViewById(R.id.empty_layout);
        // The height is the screen height minus the status bar minus twice dip2px of 55. For
        // example, screenH 1920, a status bar of 72 and dip2px returning 165 give 1920 - 72 - 330
        // = 1518.
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ActionBarBaseActivity.screenH - AppUtil.getStatusBarHeight(mContext) -
                        AppUtil.dip2px(mContext, 55) * 2);
        empty_layout.setLayoutParams(parm);
    }
}
