/*
 * Holds the rows of an XListView and runs its pull-to-refresh and load-more paging. The listener
 * set in the constructor routes refresh and load-more gestures to onRefresh and onLoadMore, which
 * call the subclass's LoadData with a 1-based page number. The subclass passes each fetched page
 * to one of the appendData overloads, which append it, remember the page number and size, and move
 * the footer to its more, no-more or no-data state. Only the constructor taking a list sets
 * listview, which appendData, clearData and onLoad use.
 */
package com.jr.wangzai.moshou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import view.XListView;

public abstract class BaseXListViewAdapter<T>extends BaseAdapter implements XListView.IXListViewListener {
    protected int pageindex = 1;
    protected int lastcount = 0;
    protected int page_size = 1;
    protected List<T> mList = new ArrayList<T>();
    protected XListView listview;

    public BaseXListViewAdapter() {
    }

    public BaseXListViewAdapter(XListView listview) {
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
    public void appendData(List<T> ulist, Integer _pindex, Integer _psize) {
        if (ulist != null) {
            List<T> llist = new ArrayList<T>();
            // _pindex is an Integer compared with an int, so it is unboxed here and must not be
            // null.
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
                if (llist.size()== 0 || llist.size() < _psize) {
                    listview.getFooter().nomore();
                } else {
                    listview.getFooter().normal("");
                }
                // Checked last so an empty list replaces the footer state chosen above with no
                // data.
                if (getCount() == 0)
                    listview.getFooter().nodata("");

            }
        }
    }
    /**
     * Same as the three-argument form except that tip is shown in the footer's more and no-data
     * states.
     */
    public void appendData(List<T> ulist, Integer _pindex, Integer _psize, String tip) {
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
                if (llist.size()== 0 || llist.size() < _psize) {
                    listview.getFooter().nomore();
                } else {
                    listview.getFooter().normal(tip);
                }
                if (getCount() == 0)
                    listview.getFooter().nodata(tip);

            }
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
        listview.getFooter().nodata("");
    }

    /**
     * Clears before resetting the counters, so the footer shows no data until the first page
     * arrives.
     */
    public void onRefresh() {
        clearData();
        pageindex = 1;
        lastcount = 0;
        LoadData(pageindex);
    }

    public void onLoadMore() {
        LoadData(pageindex + 1);
    }

    /**
     * Called with 1 on refresh and with pageindex + 1 on load more.
     */
    abstract public void LoadData(int pindex);

    /**
     * Call once a request ends; also stamps the refresh time with the fixed text 刚刚.
     */
    public void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("刚刚");
    }
}
