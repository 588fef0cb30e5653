/*
 * Wraps a pull-to-refresh ListView so that a caller's UpdateListener hears a pull-down as refresh
 * and a pull-up as update. The loaded results come back through pushData. isLoadMore, set by the
 * latest pull, decides whether pushData replaces the adapter's items or appends to them. setStart
 * reads the adapter's count, so it must follow setAdapter.
 */
package com.jr.wangzai.moshou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.utils.Const;

import java.util.ArrayList;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载的列表。下拉刷新和直接加载的数据替换列表，上拉加载的数据追加在后面；
 * setStart记下下一次加载的起点，已到总条数时不能再上拉
 */
public class RefreshListWidget extends PullToRefreshListView {

    private ListBaseAdapter mAdapter;
    private UpdateListener mUpdateListener;
    private int mStart = 0;
    /**
     * True only between a pull-up and the next pushData; any other pushData, including a first
     * load with no pull at all, clears the list first.
     */
    private boolean isLoadMore = false;

    public interface UpdateListener {
        void update(PullToRefreshBase<ListView> refreshView);

        void refresh(PullToRefreshBase<ListView> refreshView);
    }

    public RefreshListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                if (mUpdateListener != null) {
                    mUpdateListener.refresh(refreshView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                if (mUpdateListener != null) {
                    mUpdateListener.update(refreshView);
                }
            }
        });
    }

    /**
     * 列表为空时显示的图标和文字，每个字符串一行
     */
    public void setEmptyText(String[] texts, int iconId) {
        LinearLayout emptyView = new LinearLayout(getContext());
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconId);
        emptyView.addView(icon);
        for (String text : texts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            emptyView.addView(textView);
        }
        // Replaces any earlier empty view, and each string becomes its own centred TextView below
        // the icon.
        setEmptyView(emptyView);
    }

    public void setAdapter(ListBaseAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public int getStart() {
        return mStart;
    }

    /**
     * 下一次上拉从 start 之后一页（Const.LIMIT 条）开始；total 为总条数，列表已有 total 条或
     * 下一页超出 total 时只能下拉刷新
     */
    public void setStart(int start, int total) {
        // With Const.LIMIT 10, total 25 and 10 items shown, start 0 gives mStart 10 and keeps both
        // pulls, while start 20 gives mStart 30 and leaves only pull-down.
        mStart = start + Const.LIMIT;
        // Pull-up stays enabled only while both the next offset and the number of shown items are
        // below total.
        setMode(mStart < total && mAdapter.getCount() < total ? Mode.BOTH : Mode.PULL_FROM_START);
    }

    public void pushData(ArrayList list) {
        if (!isLoadMore) {
            mAdapter.clear();
        }
        // Cleared before adding, so the next load replaces the list unless a new pull-up comes
        // first.
        isLoadMore = false;
        mAdapter.addItems(list);
    }
}
