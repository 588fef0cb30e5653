/*
 * Backs the region filter list. In mode 0 it shows the cities from list after a leading 全部地区 row,
 * and in any other mode it shows the districts in list as they are. Rows are built by
 * PriceAdapter.textRow, which highlights the row whose position equals the value set through
 * setSeclection.
 */
package com.jr.wangzai.moshou.adapter.Floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jr.wangzai.moshou.entity.CityEntity;

import java.util.ArrayList;

/**
 * 地区筛选的列表：mode 0为城市，第一行是"全部地区"；mode 1为所选城市的区域
 */
public class CityListviewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CityEntity> list;
    private int mode;
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until a selection is set.
     */
    private int clickTemp = -1;

    public CityListviewAdapter(Context context, ArrayList<CityEntity> list, int mode) {
        mContext = context;
        this.list = list;
        this.mode = mode;
    }

    /**
     * 选中项，-1为不选，调用后需notifyDataSetChanged
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    public void Clear() {
        // Empties the list passed to the constructor, since the adapter holds that same reference.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In mode 0 the header row adds one, so three cities give a count of 4.
        return mode == 0 ? list.size() + 1 : list.size();
    }

    /**
     * mode 0的第0行("全部地区")返回null
     */
    @Override
    public CityEntity getItem(int position) {
        if (mode == 0) {
            // Position 0 is the header and has no entity, and position 2 maps to list index 1.
            return position == 0 ? null : list.get(position - 1);
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityEntity entity = getItem(position);
        // The header row shows 全部地区, mode 0 shows the city name, and other modes show the district
        // name.
        String text = entity == null ? "全部地区" : mode == 0 ? entity.projectCityName : entity.projectDistrictName;
        // clickTemp is an adapter position, so in mode 0 a selection of 0 highlights the header
        // row.
        return PriceAdapter.textRow(mContext, convertView, text, clickTemp == position);
    }
}
