/*
 * Puts a RecyclerView inside a SwipeRefreshLayout, so the swipe gesture runs a refresh Action,
 * while load-more and the no-more footer are handed to the RecyclerAdapter. Set the layout manager
 * before the adapter, so the adapter finds a GridLayoutManager when it is attached.
 * showSwipeRefresh and dismissSwipeRefresh only toggle the spinner.
 */
package recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

/**
 * 描述: 下拉刷新的RecyclerView：下拉执行刷新动作，列表尾部出现时执行加载更多动作
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // Created in code as the layout's only child, so the layout XML needs no RecyclerView of
        // its own.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addRefreshAction(final Action action) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces any earlier refresh listener; the spinner keeps turning until
                // dismissSwipeRefresh.
                action.onAction();
            }
        });
    }

    /**
     * 须在setAdapter之后调用
     */
    public void setLoadMoreAction(Action action) {
        mAdapter.setLoadMoreAction(action);
    }

    public void showSwipeRefresh() {
        setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        setRefreshing(false);
    }

    public void showNoMore() {
        mAdapter.showNoMore();
    }
}
