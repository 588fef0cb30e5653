/*
 * Shows a pull-to-refresh list of images from an integer list passed in the fragment's arguments
 * under the key "imgList", and opens an image browser when a row is tapped. setArguments stores
 * the list, and initView wires the adapter, the click handler and the refresh action. It then
 * posts a first load. No request is made: every load puts the same in-memory list back into the
 * adapter.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.score.GoodsImgAdapter;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;

import java.util.ArrayList;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

@SuppressLint("ValidFragment")
public class GoodsImageFragment extends BaseFragment {

    private int page = 1;

    private GoodsImgAdapter mAdapter;
    private RefreshRecyclerView mRecyclerView;
    private ArrayList imgList = new ArrayList(0);

    @Override
    @SuppressLint("ValidFragment")
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.refresh_recyclerview, null);
        ButterKnife.bind(this, view);
        changeTitle("图片详情");
        app = (EdusohoApp) mActivity.getApplicationContext();
        initView(view);
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Replaces the empty default list with the bundle's integer list, so the posted first load
        // in initView reads whatever was set here.
        imgList = args.getIntegerArrayList("imgList");
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recylerview);
        mAdapter = new GoodsImgAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View mStatusView) {
                // The browser gets the tapped position together with the whole list, and is
                // skipped when the list is empty.
                if (imgList.size() != 0)
                    mActivity.imageBrower(position, imgList);
            }
        });

        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getGoodsImg(true);
            }
        });

        // Posting to the view's queue runs the first load after onCreateView has returned, so the
        // refresh spinner is shown and then dismissed by getGoodsImg.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
                getGoodsImg(true);
            }
        });

    }

    /**
     * 商品图片
     */
    private void getGoodsImg(final boolean isRefresh) {
        // Refresh clears the adapter before adding, so repeated pulls do not stack copies of the
        // list. The other branch appends the list again.
        if (isRefresh) {
            page = 1;
            mAdapter.clear();
            mAdapter.addAll(imgList);
            mRecyclerView.dismissSwipeRefresh();
            mRecyclerView.getRecyclerView().scrollToPosition(0);
        } else {
            mAdapter.addAll(imgList);
        }
        // Fewer than 10 entries shows the no-more footer. For example, 3 images show it and 12 do
        // not.
        if (imgList.size() == 0 || imgList.size() < 10)
            mRecyclerView.showNoMore();
    }
}
