/*
 * Lists the user's collected properties in a pull-to-refresh list; tapping a row opens
 * FloorDetailsActivity with that row's project id. The list loads once after the view is posted,
 * again on each pull, and on resume when the static isRefresh flag has been set. Each load posts
 * to the collect-list endpoint and stops the spinner. On success it replaces the adapter contents,
 * adding an empty placeholder header when nothing comes back.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Floor.FloorAdapter;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.utils.Const;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

/**
 * 我的收藏：收藏的楼盘，点开看详情；在详情里收藏或取消后回来会刷新
 */
public class MyCollectActivity extends ActionBarBaseActivity {

    /**
     * Static so another screen can mark the collection stale without a reference to this activity;
     * read and cleared in onResume, so one change causes one reload.
     */
    public static boolean isRefresh = false;

    private RefreshRecyclerView mRecyclerView;
    private FloorAdapter<FloorEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_recyclerview);
        setBackMode("返回", "我的收藏");
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.recylerview);
        mAdapter = new FloorAdapter<FloorEntity>(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View mStatusView) {
                Bundle bd = new Bundle();
                bd.putString("pid", mAdapter.getData().get(position).projectId);
                openActivity(FloorDetailsActivity.class, bd);
            }
        });
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getCollectFloors();
            }
        });
        // Posted to the view's queue so the spinner starts once the view is attached; the first
        // load then runs with the spinner already visible.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
                getCollectFloors();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            // Cleared before loading so a later resume with no new change does not reload again.
            isRefresh = false;
            getCollectFloors();
        }
    }

    /**
     * 获取收藏的楼盘
     */
    public void getCollectFloors() {
        RequestUrl url = app.bindUrl("/project/collect/list", false);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                // On a network error only the spinner stops; the rows already shown stay.
                mRecyclerView.dismissSwipeRefresh();
            }

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResultEntity<FloorEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResultEntity<FloorEntity>>() {
                        }.getType());
                mRecyclerView.dismissSwipeRefresh();
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // Clearing first makes every load a full replace, so a reload never duplicates
                    // rows.
                    mAdapter.clear();
                    // An empty result sets EmptyView as the header; a non-empty one passes null,
                    // so a placeholder left from an earlier empty load goes away.
                    mAdapter.setHeader(result.data.size() == 0 ? new EmptyView(mContext, mActivity) : null);
                    mAdapter.addAll(result.data);
                    // Loads have no paging, so the list is marked as having nothing more to fetch.
                    mRecyclerView.showNoMore();
                } else {
                    longToast(result.getMessage());
                }
            }
        });
    }
}
