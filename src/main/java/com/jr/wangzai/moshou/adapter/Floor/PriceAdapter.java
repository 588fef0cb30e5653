/*
 * Backs the price and area filter lists with one TextView per string and highlights the selected
 * row. It also provides the row builder textRow, which CityListviewAdapter uses too. The selection
 * starts at 0, so the first entry is highlighted until setSeclection changes it.
 */
package com.jr.wangzai.moshou.adapter.Floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.utils.AppUtil;

import java.util.List;

/**
 * 价格、面积筛选的文字列表，选中项高亮
 */
public class PriceAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list;
    private int clickTemp = 0;

    public PriceAdapter(Context context, List<String> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * 选中项，调用后需notifyDataSetChanged
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return textRow(mContext, convertView, list.get(position), clickTemp == position);
    }

    /**
     * 筛选列表的一行文字，选中的高亮；地区列表也用它
     */
    static TextView textRow(Context context, View convertView, String text, boolean selected) {
        // Reuses a recycled row; the cast holds for rows that this method built, because each of
        // them is a TextView.
        TextView txtView = convertView == null ? new TextView(context) : (TextView) convertView;
        // Padding is 15dp on the sides and 12dp on the top and bottom, converted to pixels and
        // applied again on each bind.
        txtView.setPadding(AppUtil.dip2px(context, 15), AppUtil.dip2px(context, 12),
                AppUtil.dip2px(context, 15), AppUtil.dip2px(context, 12));
        txtView.setText(text);
        // The color is set on every bind, so a recycled row that was highlighted loses the
        // highlight when it is no longer selected.
        txtView.setTextColor(context.getResources().getColor(
                selected ? R.color.nav_btn_pressed : R.color.gray_40));
        return txtView;
    }
}
