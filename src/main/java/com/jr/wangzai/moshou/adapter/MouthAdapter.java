/*
 * Shows an array of strings as centered, single-line cells of at most 5 ems, white with gray text,
 * and inverts the colors of the one position set by setSeclection.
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
public class MouthAdapter extends BaseAdapter {

    /**
     * Selected position; -1, the start value, selects none.
     */
    private int clickTemp = -1;
    private String[] list;
    private Context mContext;

    public MouthAdapter(Context context, String[] list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Only stores the position; the list must be redrawn for the change to show.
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
        // 6 dp left and right and 16 dp top and bottom, converted to pixels.
        txtView.setPadding(AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext,
                16), AppUtil.dip2px(mContext, 6), AppUtil.dip2px(mContext, 16));
        txtView.setGravity(Gravity.CENTER);
        // Default look, overwritten below when this is the selected position.
        txtView.setBackgroundResource(R.color.white);
        txtView.setTextColor(mContext.getResources().getColor(R.color.gray_40));
        txtView.setTag(position);
        txtView.setMaxEms(5);
        txtView.setSingleLine(true);
        txtView.setEllipsize(TextUtils.TruncateAt.END);
        txtView.setText(list[position]);
        if (clickTemp == position) {
            txtView.setBackgroundResource(R.color.backColor);
            txtView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // Resets a recycled view that was selected before back to the default look.
            txtView.setTextColor(mContext.getResources().getColor(R.color.gray_40));
            txtView.setBackgroundResource(R.color.white);
        }
        return txtView;
    }
}
