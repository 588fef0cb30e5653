/*
 * Turns an array of strings into centered, single-line button cells of at most 5 ems, cut with an
 * ellipsis. It highlights the one position chosen by setSeclection with a red outline, while the
 * rest get a gray outline.
 */
package com.jr.wangzai.moshou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.utils.AppUtil;

/**
 * 按钮类型适配器
 */
public class ButtonAdapter extends BaseAdapter {

    /**
     * Selected position; -1, the start value, leaves every cell unselected.
     */
    private int clickTemp = -1;
    private String[] list;
    /**
     * 0 or 1 picks the base background and text color; other values set neither.
     */
    private int color;
    private Context mContext;

    public ButtonAdapter(Context context, String[] list, int color) {
        mContext = context;
        this.list = list;
        this.color = color;
    }

    /**
     * Only stores the position; the caller must refresh the list for the highlight to move.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView;
        if (convertView == null) {
            txtView = new TextView(mContext);
        } else {
            txtView = (TextView) convertView;
        }
        // 6 dp of padding on each side, converted to pixels for the screen density.
        txtView.setPadding(AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext,
                6), AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext, 6));
        txtView.setGravity(Gravity.CENTER);
        if (color == 0) {
            txtView.setBackgroundResource(R.drawable.selector_category_bg);
            txtView.setTextColor(mContext.getResources().getColor(R.color.backColor));
        } else if (color == 1) {
            txtView.setBackgroundResource(R.drawable.more_select_normal);
            txtView.setTextColor(mContext.getResources().getColor(R.color.themecolor));
        }
        txtView.setTag(position);
        txtView.setMaxEms(5);
        txtView.setSingleLine(true);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setText(list[position]);
        // The else branch resets recycled views, so a cell that was highlighted before loses its
        // red outline.
        if (clickTemp == position) {
            txtView.setBackgroundResource(R.drawable.red_line_radius);
            txtView.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg));
        }
        else {
            txtView.setTextColor(mContext.getResources().getColor(R.color.backColor));
            txtView.setBackgroundResource(R.drawable.gray_line_radius);
        }
        return txtView;
    }
}
