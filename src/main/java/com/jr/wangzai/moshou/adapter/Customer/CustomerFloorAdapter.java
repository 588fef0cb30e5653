/*
 * Lists FloorEntity items and shows each one's project name. It ignores the view the ListView
 * offers for recycling and keeps its own map from position to row. A row is inflated once per
 * position, and the same row object is returned every time that position is asked for again. Each
 * row's ViewHolder is stored as the tag of the row, the name layout and the icon.
 */
package com.jr.wangzai.moshou.adapter.Customer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.FloorEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFloorAdapter extends ListBaseAdapter<FloorEntity> {

    /**
     * Gains one entry for each distinct position displayed and is not cleared here, so every row
     * shown so far stays in memory.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private int clickTemp = -1;

    private ListView listview;

    public CustomerFloorAdapter(Context context, int resource, ArrayList<FloorEntity> mLists, ListView listview) {
        super(context, resource);
        mContext = context;
        mResource = resource;
        mList = mLists;
        this.listview = listview;
    }

    @Override
    public void addItems(ArrayList list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The cache is keyed by position alone; the recycled view parameter is never used.
        View myrowView = lmap.get(i);
        if (myrowView == null) {
            holder = new ViewHolder();
            //加载ListItem的布局
            myrowView = LayoutInflater.from(mContext).inflate(
                    mResource, null);

            holder.floorName = (TextView) myrowView.findViewById(R.id.cf_txt_floorName);
            holder.img_icon = (ImageView) myrowView.findViewById(R.id.cf_img_icon);
            holder.floorNameLayout = (LinearLayout) myrowView.findViewById(R.id.cf_floorName_layout);
            holder.bottomLayout = (LinearLayout) myrowView.findViewById(R.id.cf_bottomLayout);

            lmap.put(i, myrowView);
            myrowView.setTag(holder);
        } else {
            holder = (ViewHolder) myrowView.getTag();
        }
        // Setting both tags lets the holder be read back from either child view.
        holder.floorNameLayout.setTag(holder);
        holder.img_icon.setTag(holder);

        // Text is rebound on every call, so a cached row still reflects the current entry at that
        // position after addItems.
        FloorEntity entity = mList.get(i);
        holder.floorName.setText(entity.projectName);

        Log.e("wz", i + "getView:==== " + clickTemp + "&&" + holder.isClick);

        return myrowView;
    }

    class ViewHolder {
        TextView floorName;
        ImageView img_icon;
        LinearLayout floorNameLayout;
        LinearLayout bottomLayout;
        private boolean isClick = false;
    }

}
