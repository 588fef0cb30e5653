/*
 * Base for list adapters that hold a typed row list and a row layout id; each subclass decides how
 * a page of data is appended in addItems.
 */
package com.jr.wangzai.moshou.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的基类：mList为数据，mResource为每行的布局
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mResource;
    protected ArrayList<T> mList = new ArrayList<T>();

    public ListBaseAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    /**
     * 追加一页数据
     */
    public abstract void addItems(ArrayList list);

    public void clear() {
        // Emptying mList alone would leave the attached list showing stale rows until the adapter
        // is notified.
        mList.clear();
        notifyDataSetChanged();
    }
}
