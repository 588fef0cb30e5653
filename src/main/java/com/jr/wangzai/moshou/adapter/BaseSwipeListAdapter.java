/*
 * Keeps the rows of a SwipeListView and drives its paging: the list calls onRefresh or onLoadMore
 * through the listener set in the constructor, these ask the subclass's LoadData for a page
 * number, and the subclass hands the page to appendData, which adds the rows, records the page and
 * sets the footer. onLoad ends the refresh and load-more animations.
 */
package com.jr.wangzai.moshou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jr.wangzai.moshou.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import view.XListView;

public abstract class BaseSwipeListAdapter<T>extends BaseAdapter implements XListView.IXListViewListener {
    /**
     * Last page given to appendData; onLoadMore requests the one after it.
     */
    protected int pageindex = 1;
    protected int lastcount = 0;
    protected int page_size = 1;
    protected List<T> mList = new ArrayList<T>();
    protected SwipeListView listview;

    public BaseSwipeListAdapter() {
    }

    public BaseSwipeListAdapter(SwipeListView listview) {
        this.listview = listview;
        this.listview.setXListViewListener(this);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    /**
     * A null ulist changes nothing, footer included; otherwise every element of ulist is appended,
     * whether it is copied first or not.
     */
    public void appendData(List<T> ulist, Integer _pindex, Integer _psize) {
        if (ulist != null) {
            List<T> llist = new ArrayList<T>();
            if (_pindex == pageindex) {
                for (int i = 0; i < ulist.size(); i++) {
                    T u = ulist.get(i);
                    llist.add(u);
                }
            } else
                llist = ulist;
            lastcount = ulist.size();
            pageindex = _pindex;
            page_size = _psize;
            if (llist == null)
            {
                listview.getFooter().nomore();
            }
            else {
                mList.addAll(llist);
                notifyDataSetChanged();
                // A short page means no more data: with _psize 10, 7 rows set the footer to no
                // more, while exactly 10 leave it ready for another page.
                if (llist.size()== 0 || llist.size() < _psize) {
                    listview.getFooter().nomore();
                } else {
                    listview.getFooter().normal("");
                }
                if (getCount() == 0)
                    listview.getFooter().nodata("");

            }
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
        listview.getFooter().nodata("");
    }

    public void onRefresh() {
        clearData();
        pageindex = 1;
        lastcount = 0;
        LoadData(pageindex);
    }

    /**
     * pageindex only advances when appendData receives the page, so a repeated call before then
     * asks for the same page again.
     */
    public void onLoadMore() {
        LoadData(pageindex + 1);
    }

    abstract public void LoadData(int pindex);

    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("刚刚");
    }
}
