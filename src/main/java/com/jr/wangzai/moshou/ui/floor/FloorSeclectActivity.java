/*
 * Lets the user pick buildings on two tabbed pages and then acts on the shared selection list
 * WidgetMessage.mList according to the "type" intent extra. Type "0" only closes the screen once
 * something is picked, type "10" sends the first pick to /project/lock/add, and any other type
 * joins the picked ids and posts /recommend/add, then routes on the reply code. The search text is
 * held in the static searchStr, and each text change, like each onResume, rebuilds both pages
 * through initFragment. The chosen tab index is kept in current so a rebuild returns to the same
 * page.
 */
package com.jr.wangzai.moshou.ui.floor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.FragmentAdapter;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.ReportFailEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.CustomerFragment;
import com.jr.wangzai.moshou.ui.fragment.floor.FloorSelectFragment;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;
import com.jr.wangzai.moshou.ui.record.ReportCustomerActivity;
import com.jr.wangzai.moshou.ui.record.ReportWarningActivity;
import com.jr.wangzai.moshou.ui.score.CertifyListActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;

import com.astuetz.PagerSlidingTabStrip;

import java.util.HashMap;

/**
 * 发送报备查询
 */

public class FloorSeclectActivity extends ActionBarBaseActivity implements
		View.OnClickListener {
	/**
	 * Static so it outlives this instance; onCreate resets it so each new screen starts with an
	 * empty query.
	 */
	public static String searchStr = "";
	/**
	 * Static label that starts the action for the current type; it is relabelled for the lock flow
	 * when type is "10".
	 */
	public static TextView txt_reportNum;
	private ClearEditText et_search;
	private FragmentAdapter mPagerAdapter;
	/**
	 * One slot per entry of titles, so both arrays must stay the same length.
	 */
	private Fragment[] fragment = new Fragment[2];
	ViewPager pager;
	PagerSlidingTabStrip tabs;
	String[] titles = new String[] { "收藏楼盘", "全部楼盘" };
	/**
	 * type is replaced by the intent extra in initView; projectIds is rebuilt just before each
	 * request that sends it.
	 */
	private String type = "0", projectIds = "", customerId ="";
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.floor_select_layout);
		searchStr = "";
		setBackMode("返回", "选择楼盘");
		app.addTask("FloorSeclectActivity", this);
		initView();
	}

	/**
	 * Creates fresh fragments for each tab index with the current type and customerId, binds a new
	 * adapter and the tab strip, and then restores the page held in current.
	 */
	private void initFragment() {
		for (int i = 0; i < titles.length; i++) {
			fragment[i] = new FloorSelectFragment(i, type,customerId);
		}
		mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, fragment);
		pager.setAdapter(mPagerAdapter);
		tabs.setViewPager(pager);
		pager.setCurrentItem(current);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Remembered so the next initFragment call reopens this page instead of page 0.
				current = arg0;
				try {
				// Page 0 refreshes the collected-buildings adapter and any other page refreshes
				// the all-buildings adapter, both static on FloorSelectFragment; errors are only
				// logged.
				if(FloorSelectFragment.CollectmAdapter!=null){
					if (arg0 == 0)
						FloorSelectFragment.CollectmAdapter.notifyDataSetChanged();
					else
						FloorSelectFragment.AllmAdapter.notifyDataSetChanged();
				}
				} catch (Exception e) {
					Log.e("ActionBarBaseActivity", "filterData: " + e.toString());
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}
	private void initView() {
		Intent data = getIntent();
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		txt_reportNum = (TextView) findViewById(R.id.fs_txt_reportNum);
		if (data != null) {
			// Type "1" starts with an empty shared selection, and type "10" switches the action
			// label to the lock text.
			type = data.getStringExtra("type");
			if(type.equals("1")){
			WidgetMessage.mList.clear();}else if(type.equals("10")){
				txt_reportNum.setText("锁定房源");
			}
			// customerId reaches each fragment and the report request's customerIds.
			customerId=data.getStringExtra("customerId");
			Log.e("ActionBarBaseActivity",type+"initView: "+customerId);;
		}

		txt_reportNum.setOnClickListener(this);
		et_search = (ClearEditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each keystroke stores the text and rebuilds both pages.
				searchStr = s.toString();
				initFragment();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Sends a report that carries only projectIds and customerIds and leaves the customer fields
	 * empty. On success it flags CustomerFragment for a reload, clears the selection and closes.
	 * Codes "206" and "208" open the warning screen with the failure data; "208" forces type "2"
	 * and flags ReportCustomerActivity for a refresh. Any other code shows the server message.
	 */
	private void addReport() {

		RequestUrl url = app.bindUrl("/recommend/add", false);
		HashMap<String, String> params = url.getParams();
		params.put("customerMobile", "");
		params.put("customerName", "");
		params.put("customerSex", "");
		params.put("remark", "");
		params.put("certCode", "");
		params.put("projectIds", projectIds);
		params.put("customerIds", customerId);

		Log.e("wz", "ajaxPost-@@-addReport"+params.toString());
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				TokenResult<ReportFailEntity> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<ReportFailEntity>>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-addReport"+object);
				// Rebuilds projectIds from the server's project list. One project gives the bare
				// id. Several give each id followed by a comma, e.g. 3 and 7 give "3,7,". A reply
				// without data leaves it empty.
				projectIds = "";
				for (int i = 0; result.data != null && i < result.data.cusProjectList.size(); i++) {
					FloorEntity fEntity = result.data.cusProjectList.get(i);
					if (result.data.cusProjectList.size() == 1) {
						projectIds = fEntity.projectId;
					} else {
						projectIds = projectIds + fEntity.projectId + ",";
					}
				}
				// The rebuilt projectIds above, not the user's picks, is what both warning screens
				// receive.
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("报备成功！");
					CustomerFragment.isRefresh = true;
					WidgetMessage.mList.clear();
					finish();

				} else if (result.getCode().equals("206")) {
					Bundle bd = new Bundle();
					bd.putSerializable("ReportFailEntity", result.data);
					bd.putString(FastReportActivity.type, type);
					bd.putString("projectIds", projectIds);
					openActivity(ReportWarningActivity.class, bd);
					WidgetMessage.mList.clear();

				} else if (result.getCode().equals("208")) {
					Bundle bd = new Bundle();
					bd.putSerializable("ReportFailEntity", result.data);
					bd.putString(FastReportActivity.type, "2");
					bd.putString("projectIds", projectIds);
					openActivity(ReportWarningActivity.class, bd);
					ReportCustomerActivity.isRefresh = true;
					WidgetMessage.mList.clear();
				} else {
					longToast(result.getMessage());
				}
			}
		});
	}
	/**
	 * Posts the projectIds chosen in onClick, which holds one id for this flow; on success it
	 * opens the certification list and closes this screen, otherwise it shows the server message.
	 */
	public void postHouseLock() {
		RequestUrl url = app.bindUrl("/project/lock/add", true);
		HashMap<String, String> params = url.getParams();
		params.put("projectIds", projectIds);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				TokenResult<Integer> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<Integer>>() {
						}.getType());
				Log.e("wz", result.data+"ajaxPost-@@-postHouseLock"+object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					mActivity.longToast("房源锁定成功");
					openActivity(CertifyListActivity.class, null);
					finish();
				} else {
					mActivity.longToast(result.getMessage());
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the pages each time the screen returns to the foreground.
		initFragment();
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fs_txt_reportNum:

			// In this mode the picks stay in WidgetMessage.mList for the previous screen to read;
			// this screen only closes.
			if(type.equals("0")){
				if (WidgetMessage.mList.size() > 0) {
					finish();

				} else {
					longToast("请选择楼盘");
				}

			}else if(type.equals("10")){
				// Only the first selected building is locked, even when more are picked.
				if (WidgetMessage.mList.size() > 0) {
					FloorEntity fEntity = WidgetMessage.mList.get(0);
					projectIds=fEntity.projectId;
					postHouseLock();
				} else {
					longToast("请选择楼盘");
				}
			}else{
				if (WidgetMessage.mList.size() > 0) {
					// Joins the picked ids: one pick gives the bare id, while picks 3 and 7 give
					// "3,7,".
					projectIds = "";
					for (int i = 0; i < WidgetMessage.mList.size(); i++) {
						FloorEntity fEntity = WidgetMessage.mList.get(i);
						if (WidgetMessage.mList.size() == 1) {
							projectIds = fEntity.projectId;
						} else {
							projectIds = projectIds + fEntity.projectId + ",";
						}
					}
					// An empty result, for example a single pick with an empty id, sends no
					// report.
					if(!projectIds.equals(""))
					addReport();

				} else {
					longToast("请选择楼盘");
				}
				Log.e("ActionBarBaseActivity", "ajaxPost==onClick: "+WidgetMessage.mList.size()+"&"+ projectIds);

			}

			break;

		}

	}
	@Override
	public void finish() {
		super.finish();
	}
}
