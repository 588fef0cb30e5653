/*
 * Shows one customer's details and lets the user edit the name, sex and ID number, delete the
 * customer, or open the remark editor. It reuses the quick-report layout: the floor picker is
 * hidden, the remark rows are shown, and the phone and remark boxes are read-only.
 * getCustomerDetails posts the customerid extra to /customer/detail/get, then fills the form and
 * the list of reported projects. Saving runs checkInfo, which copies the name and ID number into
 * fields, and then updateCustomerInfo posts them. Remarks change only through AddRemarkActivity,
 * whose result code 10 triggers a reload. A successful save or delete sets a static flag on
 * CustomerFragment and closes the screen.
 */
package com.jr.wangzai.moshou.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Customer.CustomerFloorAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;
import com.jr.wangzai.moshou.ui.fragment.CustomerFragment;
import com.jr.wangzai.moshou.ui.record.RecordDetailsActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;
import com.jr.wangzai.moshou.view.dialog.PopupDialog;

import java.util.HashMap;

/**
 * @description 客户详情
 */
public class CustomerDetailsActivity extends ActionBarBaseActivity implements
		View.OnClickListener {
	private TextView txt_report_add; // 保存提交报备按钮
	private LinearLayout reportFloor_layout, hiddenPhone_layout, remarks_layout,
			Editremarks_layout; // 修改栋户的布局
	private ListView cf_listview;
	private ClearEditText et_customerName, et_phone, et_idcard;
	private EditText et_phone_first, et_phone_after, et_remarks;
	private RadioGroup radioGroup;
	private RadioButton rb_man, rb_women;
	private ImageView iv_modifyRemark; // 修改备注图标
	private CheckBox ck_phone; // 更换验证手机

	private CustomerFloorAdapter mAdapter;

	/**
	 * These fields hold what updateCustomerInfo sends. customerNamer and idcard are filled only by
	 * checkInfo, and Sex ("0" male, "1" female) only by the radio listener. phone is stored from
	 * the loaded details but is not sent.
	 */
	private String customerid = "", phone = "", customerNamer = "", idcard = "",
			Sex = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.fastreport_layout);
		setBackMode("返回", "客户详情");
		app.addTask("CustomerDetailsActivity", this);
		initView();
	}

	private void initView() {
		Intent data = getIntent();
		if (data != null) {
			customerid = data.getStringExtra("customerid");
		}
		txt_report_add = (TextView) findViewById(R.id.txt_report_add);
		txt_report_add.setOnClickListener(this);
		reportFloor_layout = (LinearLayout) findViewById(R.id.fast_reportFloor_layout);
		reportFloor_layout.setVisibility(View.GONE);
		hiddenPhone_layout = (LinearLayout) findViewById(R.id.hiddenPhone_layout);

		remarks_layout = (LinearLayout) findViewById(R.id.remarks_layout);
		remarks_layout.setVisibility(View.VISIBLE);
		Editremarks_layout = (LinearLayout) findViewById(R.id.Editremarks_layout);
		Editremarks_layout.setVisibility(View.VISIBLE);

		txt_report_add.setText("保存修改");
		cf_listview = (ListView) findViewById(R.id.fast_listview);
		et_customerName = (ClearEditText) findViewById(R.id.et_customerName);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_phone_first = (EditText) findViewById(R.id.et_phone_first);
		et_phone_after = (EditText) findViewById(R.id.et_phone_after);
		et_remarks = (EditText) findViewById(R.id.et_remarks);
		iv_modifyRemark = (ImageView) findViewById(R.id.iv_modifyRemark);
		iv_modifyRemark.setOnClickListener(this);

		ck_phone = (CheckBox) findViewById(R.id.ck_phone);
		ck_phone.setVisibility(View.INVISIBLE);
		// The phone and remark boxes cannot be typed into here; the remark changes through
		// iv_modifyRemark and AddRemarkActivity, and the phone cannot be changed on this screen.
		et_phone_first.setEnabled(false);
		et_remarks.setEnabled(false);
		et_phone_after.setEnabled(false);
		et_phone.setEnabled(false);
		et_idcard = (ClearEditText) findViewById(R.id.et_idcard);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_man = (RadioButton) findViewById(R.id.radioMale);
		rb_women = (RadioButton) findViewById(R.id.radioFemale);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int radioButtonId = arg0.getCheckedRadioButtonId();

				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// Any button whose label is not exactly "男" yields "1". Because the setChecked
				// calls in getCustomerDetails also fire this listener, Sex follows the loaded
				// customer even if the user never touches the buttons.
				Sex = rb.getText().toString().equals("男") ? "0" : "1";
			}
		});

		getCustomerDetails();
		cf_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// There is no header row in this list, so the position indexes the adapter
				// directly; each project row opens its record details by recordId.
				FloorEntity entity = (FloorEntity) mAdapter.getItem(position);
				Bundle bd = new Bundle();
				bd.putString("rid", entity.recordId);
				bd.putString("title", "报备详情");
				openActivity(RecordDetailsActivity.class, bd);
			}
		});

	}

	private void getCustomerDetails() {
		RequestUrl url = app.bindUrl("/customer/detail/get", false);
		HashMap<String, String> params = url.getParams();
		params.put("customerId", customerid);
		Log.e("wz", "ajaxPost-@@-addReport" + params.toString());
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {
				TokenResult<CustomerEntity> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<CustomerEntity>>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-getCustomerDetails" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {

					CustomerEntity entity = result.data;
					et_customerName.setText(entity.customerName);
					// Any customerSex other than "1", including "0", checks the male button.
					if (entity.customerSex.equals("1")) {
						rb_women.setChecked(true);
					} else {
						rb_man.setChecked(true);
					}

					// A masked number is taken to be 11 characters long. For example,
					// "138****5678" puts "138" (indexes 0..3) in the first box and "5678" (indexes
					// 7..11) in the second; a shorter masked value makes substring throw.
					String mobile = entity.customerMobile;
					// 隐号手机只显示前三位和后四位
					if (entity.customerMobile.contains("*")) {
						et_phone.setVisibility(View.GONE);
						hiddenPhone_layout.setVisibility(View.VISIBLE);
						et_phone_first.setText(mobile.substring(0, 3));
						et_phone_after.setText(mobile.substring(7, 11));
					} else {
						// An unmasked number is shown only as the hint of the disabled box, not as
						// its text.
						et_phone.setHint(entity.customerMobile);
						et_phone.setVisibility(View.VISIBLE);
						hiddenPhone_layout.setVisibility(View.GONE);
					}
					phone = entity.customerMobile;
					if (entity.certCode != null) {
						et_idcard.setText(entity.certCode);
					}
					et_remarks.setText(entity.getRemark());
					// When the customer has no projects, no new adapter is built, so the list gets
					// whatever mAdapter already holds (null on the first load).
					if (result.data.projects.size() > 0) {
						mAdapter = new CustomerFloorAdapter(mContext,
								R.layout.customer_floor_item,
								result.data.projects, cf_listview);
					}

					cf_listview.setAdapter(mAdapter);
					AppUtil.setListViewHeight(cf_listview);

				}
			}
		});
	}

	private void updateCustomerInfo() {
		RequestUrl url = app.bindUrl("/customer/update", false);
		HashMap<String, String> params = url.getParams();
		params.put("customerId", customerid);
		params.put("customerName", customerNamer);
		params.put("customerSex", Sex);
		// The remark sent is the text in the read-only box, which is the last value loaded from
		// the server.
		params.put("remark", et_remarks.getText().toString());
		params.put("certCode", idcard);
		// This screen always sends intentionProjectId empty.
		params.put("intentionProjectId", "");

		Log.e("wz", "ajaxPost-@@-updateCustomerInfo" + params.toString());
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-updateCustomerInfo" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("更新成功!");
					// The static flag is left for CustomerFragment to read; this class never
					// resets it.
					CustomerFragment.isRefresh = true;
					finish();
				} else {
					longToast(result.getMessage());
				}

			}
		});
	}

	private void DelCustomer() {
		RequestUrl url = app.bindUrl("/customer/delete", false);
		HashMap<String, String> params = url.getParams();
		params.put("customerId", customerid);
		Log.e("wz", "ajaxPost-@@-DelCustomer" + params.toString());
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				Log.e("wz", "ajaxPost-@@-DelCustomer" + object);
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("删除成功!");
					CustomerFragment.isDel = true;
					finish();
				} else {
					longToast(result.getMessage());
				}

			}
		});
	}

	/**
	 * Must run before updateCustomerInfo, because it is the only place that copies the name and ID
	 * number from the boxes into the fields sent to the server. Only an empty name is rejected;
	 * the ID number may be blank.
	 */
	private boolean checkInfo() {

		customerNamer = et_customerName.getText().toString().trim();
		idcard = et_idcard.getText().toString().trim();

		if (TextUtils.isEmpty(customerNamer)) {
			longToast("请输入客户姓名");
			return false;
		}
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// On this screen the action_settings item is the delete action; the customer is removed
		// only when the dialog reports button 2.
		if (id == R.id.action_settings) {
			final Bundle bd = new Bundle();
			Activity tmpActivity;
			tmpActivity = this;
			// 对话框需挂在最外层的Activity上
			while (tmpActivity.getParent() != null) {
				tmpActivity = tmpActivity.getParent();
			}
			PopupDialog dialog = PopupDialog.createMuilt(tmpActivity, "提示",
					"确定删除该客户？", new PopupDialog.PopupClickListener() {
						@Override
						public void onClick(int button) {
							if (button == 2) {
								DelCustomer();
							}
						}
					});
			dialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_customer_del, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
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
		Log.e("ActionBarBaseActivity", resultCode + "onActivityResult@@: "
				+ WidgetMessage.mList.size());
		// Dispatches on the result code, not the request code: any child that returns 10, as
		// AddRemarkActivity does after saving, causes a reload from the server.
		switch (resultCode) {
		case 10:
			getCustomerDetails();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_report_add:
			if (checkInfo()) {
				updateCustomerInfo();
			}
			break;
		case R.id.fast_reportFloor_layout:
			WidgetMessage.isLock = false;
			// Floor selection uses request code 11, but onActivityResult acts only when the
			// returned result code is 10.
			startForResult(FloorSeclectActivity.class, null, 11);
			break;
		case R.id.iv_modifyRemark: {
			Bundle bd = new Bundle();
			bd.putString("customerid", customerid);
			// The current remark is handed over so the editor opens with it. Request code 10
			// matches the result code that triggers the reload.
			bd.putString("remark", et_remarks.getText().toString());
			startForResult(AddRemarkActivity.class, bd, 10);
		}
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
