/*
 * Lists the user's goods-exchange records from "/goods/order/list" in a pull-to-refresh list, and
 * tapping a row opens the detail screen with the whole record passed as a serializable. initView
 * sets up the adapter, the click and refresh actions, then posts a first refresh. Each successful
 * reply replaces the rows and shows an empty-view header when none come back. No load-more action
 * is set and no page parameters are sent, so every fetch is a full refresh.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.adapter.score.ChangeAdapter;
import com.jr.wangzai.moshou.entity.GoodsRecordEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.ui.score.ChangeDetailsctivity;
import com.jr.wangzai.moshou.utils.Const;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

@SuppressLint("ValidFragment")
public class ChangeRecordFragment extends BaseFragment {
	private RefreshRecyclerView mRecyclerView;
	private ChangeAdapter mAdapter;// 适配器
	/**
	 * Only ever reset to 1 on refresh; no request reads it.
	 */
	private int page = 1;

	@Override
	@SuppressLint("ValidFragment")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.refresh_recyclerview, null);
		ButterKnife.bind(this, view);
		changeTitle("兑换记录");
		app = (EdusohoApp) mActivity.getApplicationContext();

		initView(view);
		return view;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recylerview);
		mAdapter = new ChangeAdapter<GoodsRecordEntity>(mActivity);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {

			@Override
			public void onClick(int position, View mStatusView) {
				GoodsRecordEntity entity = (GoodsRecordEntity) mAdapter.getData().get(position);
				Bundle bd = new Bundle();
				bd.putSerializable("record", entity);
				openActivity(ChangeDetailsctivity.class, bd);
			}
		});

		mRecyclerView.addRefreshAction(new Action() {
			@Override
			public void onAction() {
				getChangeRecord(true);
			}
		});

		// Posted so the spinner is shown after layout, and the first load runs as a refresh.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.showSwipeRefresh();
				getChangeRecord(true);
			}
		});
	}

	/**
	 * isRefresh is final because the anonymous callback reads it after the request returns.
	 */
	private void getChangeRecord(final boolean isRefresh) {
		RequestUrl url = app.bindUrl("/goods/order/list", true);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				// The reply is parsed straight into ResultListEntity, whose data field is used
				// here as the row list itself.
				ResultListEntity<GoodsRecordEntity> result = app.gson.fromJson(object,
						new TypeToken<ResultListEntity<GoodsRecordEntity>>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-getChangeRecord==" + object.toString());
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					if (isRefresh) {
						page = 1;
						mAdapter.clear();
						if (result.data.size() == 0) {
							mAdapter.setHeader(new EmptyView(mContext, mActivity));
						} else {
							mAdapter.setHeader(null);
						}
						mAdapter.addAll(result.data);
						mRecyclerView.dismissSwipeRefresh();
						mRecyclerView.getRecyclerView().scrollToPosition(0);
					} else {
						mAdapter.addAll(result.data);
					}
					// Fewer than 10 rows switches the footer to no-more; this also covers an empty
					// reply.
					if (result.data.size() == 0 || result.data.size() < 10) {
						mRecyclerView.showNoMore();
					}

				} else {
					// A non-success code shows the server message and stops the spinner, leaving
					// the current rows in place.
					mActivity.longToast(result.getMessage());
					mRecyclerView.dismissSwipeRefresh();
				}
			}

			@Override
			public void error(String url, AjaxStatus ajaxStatus) {
				super.error(url, ajaxStatus);
				mRecyclerView.dismissSwipeRefresh();
			}

		});
	}

	/**
	 * The id list is empty, so nothing routes here; the switch has only its default branch.
	 */
	@OnClick({})
	void OnBtnClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
