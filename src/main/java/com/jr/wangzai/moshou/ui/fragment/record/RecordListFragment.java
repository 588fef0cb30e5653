/*
 * Shows a paged, pull-to-refresh list of report records filtered by one verify status, posting
 * "/recommend/list" with the shared ReportFragment.searchStr and asking for 10 rows a page.
 * initView sets up the refresh, load-more and row-click actions, then posts a first refresh once
 * the view is laid out. Each of these paths, and the "com.refreshReport" broadcast registered in
 * onCreate and unregistered in onDestroy, ends in getRecordLIstDatas. That method either restarts
 * at page 1 or uses the page that load-more has just advanced. Tapping a row opens the detail
 * screen with that row's record id.
 */
package com.jr.wangzai.moshou.ui.fragment.record;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Record.RecordAdapter;
import com.jr.wangzai.moshou.adapter.base.EmptyView;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.ui.fragment.ReportFragment;
import com.jr.wangzai.moshou.ui.record.RecordDetailsActivity;
import com.jr.wangzai.moshou.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

/**
 * The annotation silences the lint check that flags the status-taking constructor on a fragment.
 */
@SuppressLint("ValidFragment")
public class RecordListFragment extends BaseFragment {
	protected View view;
	protected RefreshRecyclerView mRecyclerView;
	public RecordAdapter mAdapter;
	// "0" is sent as an empty filter
	private String status = "";
	/**
	 * One-based page number sent as pageNumber: it is reset to 1 on every refresh and advanced by
	 * one before each load-more.
	 */
	private int page = 1;
	private ArrayList<ReportEntity> reportList = new ArrayList<ReportEntity>(0);

	public RecordListFragment() {

	}

	/**
	 * Any status other than "0" goes through unchanged as the verifyStatus parameter.
	 */
	public RecordListFragment(String status) {
		this.status = status;
		if (status.equals("0")) {
			this.status = "";
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = "报备记录";
		setHasOptionsMenu(true);
		setContainerView(R.layout.refresh_recyclerview);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.refreshReport");
		// The field initializer has already created refreshReceiver, so it is non-null when
		// registered here.
		mActivity.registerReceiver(refreshReceiver, filter);
	}

	// Reloads the list when a "com.refreshReport" broadcast arrives
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getRecordLIstDatas(true);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate on the same mActivity, so the receiver stops
		// firing once the fragment is destroyed.
		mActivity.unregisterReceiver(refreshReceiver);
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		mRecyclerView = (RefreshRecyclerView) view
				.findViewById(R.id.recylerview);
		mAdapter = new RecordAdapter<ReportEntity>(mActivity);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {

			@Override
			public void onClick(int position, View mStatusView) {
				ReportEntity entity = (ReportEntity) mAdapter.getData().get(position);
				Bundle bd = new Bundle();
				bd.putString("rid", entity.recordId);
				bd.putString("title", "报备详情");
				openActivity(RecordDetailsActivity.class, bd, mActivity);
			}
		});
		mRecyclerView.addRefreshAction(new Action() {
			@Override
			public void onAction() {
				getRecordLIstDatas(true);
			}
		});

		mRecyclerView.setLoadMoreAction(new Action() {
			@Override
			public void onAction() {
				// The page is advanced before the fetch so getRecordLIstDatas(false) sends it;
				// after the first load of page 1, the first load-more asks for page 2, the next
				// for page 3.
				page += 1;
				getRecordLIstDatas(false);
			}
		});
		// Deferred with post so the spinner is shown on a laid-out view; the first fetch is a
		// refresh, so it starts from page 1.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				mRecyclerView.showSwipeRefresh();
				getRecordLIstDatas(true);
			}
		});
	}

	/**
	 * Builds the bound URL's params (search text, status, page, size of 10), posts them, and in
	 * the callback either replaces the adapter's rows (refresh) or appends them (load-more).
	 */
	public void getRecordLIstDatas(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		}
		RequestUrl url = app.bindUrl("/recommend/list", true);
		HashMap<String, String> params = url.getParams();
		params.put("searchStr", ReportFragment.searchStr);
		params.put("verifyStatus", status);
		params.put("pageNumber", (isRefresh ? 1 : page) + "");
		// The page size of 10 is what the "fewer than 10" check in the callback relies on to spot
		// the last page.
		params.put("pageSize", "10");
		Log.e(TAG, "getRecordLIstDatas: " + params);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				super.callback(url, object, ajaxStatus); 
				TokenResult<ResultListEntity<ReportEntity>> result = app.gson
						.fromJson(
								object,
								new TypeToken<TokenResult<ResultListEntity<ReportEntity>>>() {
								}.getType());
				// A reply other than "200" (an expired login, for one) has no list: the refresh ends
				// and the rows stay.
				if (!result.getCode().equals(Const.CODE_SUCCESS)) {
					mRecyclerView.dismissSwipeRefresh();
					return;
				}
				reportList = new ArrayList<ReportEntity>();// 清空状态
				Log.e(TAG, reportList.size() + "getRecordLIstDatas: " + object.toString());
				reportList = result.data.list;
				// A refresh clears the old rows first, and shows the empty-view header only when
				// the new list has no rows, removing it otherwise.
				if (isRefresh) {
					mAdapter.clear();
					if (reportList.size() == 0) {
						mAdapter.setHeader(new EmptyView(mContext, mActivity));
					} else {
						mAdapter.setHeader(null);
					}
					
					mAdapter.addAll(reportList);
					mRecyclerView.dismissSwipeRefresh();
					mRecyclerView.getRecyclerView().scrollToPosition(0);
				} else {
					mAdapter.addAll(reportList);
				}
				// A short page means nothing follows: with 7 rows of 10, the footer switches to
				// no-more; a full page of exactly 10 leaves load-more active.
				if (reportList.size() == 0 || reportList.size() < 10) {
					mRecyclerView.showNoMore();
				}
			}
		});
	}
}
