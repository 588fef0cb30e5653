/*
 * Lists the customers under one reported project in a pull-to-refresh list; the project comes from
 * the "pid" intent extra. Each load posts pid as recordProjectId to
 * /project/recommend/customer/list and pushes the returned entities into the list. Pulling down
 * reloads from start 0, and the load-more gesture uses the list's current start. Tapping a row
 * opens that customer's record details. initView issues one load and every onResume issues another
 * at start 0, so opening the screen fires two requests.
 */
package com.jr.wangzai.moshou.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Customer.MyCustomerAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.record.RecordDetailsActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import java.util.HashMap;

import library.PullToRefreshBase;

/**
 * @description 我的客户
 */
public class MyCustomerActivity extends ActionBarBaseActivity implements View.OnClickListener {

	private int count = 0;
	/**
	 * pid is null when the extra is absent, and it is put into the request as it is.
	 */
	private String pid;

	protected RefreshListWidget listview;
	/**
	 * onResume sets this public static flag to true only around issuing its reload.
	 */
	public static boolean isRefresh = false;
	private MyCustomerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.refreshlistwidget);
		setBackMode("返回", "我的客户");
		app.addTask("MyCustomerActivity", this);
		initView();
	}

	private void initView() {
		Intent data = getIntent();
		if (data != null) {
			pid = data.getStringExtra("pid");
		}

		listview = (RefreshListWidget) findViewById(R.id.question_list);
		listview.setEmptyText(new String[] { "暂无数据" }, R.drawable.empty_icon);

		mAdapter = new MyCustomerAdapter(mActivity,R.layout.mycustomer_item, mActivity);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				CustomerEntity entity = (CustomerEntity) mAdapter.getItem(position - 1);
				Bundle bd = new Bundle();
				// The customer's recordId goes out as "rid" with a fixed title, the same pair
				// CustomerDetailsActivity sends for its project rows.
				bd.putString("rid", entity.recordId);
				bd.putString("title", "报备详情");
				openActivity(RecordDetailsActivity.class, bd);
			}
		});
		refushListener();
		getCustomerListDatas(0);

	}

	public void refushListener() {
		listview.setUpdateListener(new RefreshListWidget.UpdateListener() {
			@Override
			public void update(PullToRefreshBase<ListView> refreshView) {
				// Load-more passes the list's own start value, which setStart updated after the
				// previous response.
				getCustomerListDatas(listview.getStart());
			}

			@Override
			public void refresh(PullToRefreshBase<ListView> refreshView) {
				getCustomerListDatas(0);
			}
		});
	}

	/**
	 * 获取报备下客户
	 * 
	 * @param start
	 */
	public void getCustomerListDatas(final int start) {
		// start is not added to the request; it is only passed to listview.setStart along with the
		// number of rows returned, e.g. start 0 with 15 rows.
		RequestUrl url = app.bindUrl("/project/recommend/customer/list", false);
		HashMap<String, String> params = url.getParams();
		params.put("recordProjectId", pid);
		mActivity.ajaxPost(url, new ResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {

				TokenResultEntity<CustomerEntity> result = app.gson.fromJson(object,
						new TypeToken<TokenResultEntity<CustomerEntity>>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-getCustomerListDatas" + object);
				// With any code other than "200", the refresh ends and nothing is pushed.
				listview.onRefreshComplete();
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					listview.pushData(result.data);
					// result.data is treated as a list, so a success response must carry a data
					// array, whose size feeds setStart.
					listview.setStart(start, result.data.size());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		isRefresh = true;
		// The flag is cleared again before onResume returns, so it is not left set once the reload
		// has been issued.
		getCustomerListDatas(0);
		isRefresh = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
