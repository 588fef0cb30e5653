/*
 * Lets the user edit one customer's remark, capped at 200 characters, and saves it to the server.
 * The customer id and current remark arrive as intent extras and are loaded into the edit box. A
 * text watcher keeps a live "n/200" counter and trims input past the cap. The save menu item posts
 * the id and the box's text to /customer/update. On success the screen returns result code 10 and
 * closes, and CustomerDetailsActivity answers that code by reloading the customer.
 */
package com.jr.wangzai.moshou.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;

import java.util.HashMap;

/**
 * @description 添加备注
 */
public class AddRemarkActivity extends ActionBarBaseActivity {

	private EditText et_remarks;	
	private TextView tv_remarksNum;
	/**
	 * Both start as "", but initView overwrites them with the intent extras whenever an intent
	 * exists.
	 */
	private String customerid = "",remark ="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addremark_layout);
		setBackMode("返回", "添加备注");
		app.addTask("AddRemarkActivity",this);
		initView();
	}
	
	
	private void initView(){
		Intent data = getIntent();
		if(data != null){
			customerid = data.getStringExtra("customerid");
			remark = data.getStringExtra("remark");
		}
		tv_remarksNum = (TextView) findViewById(R.id.tv_remarksNum);
		et_remarks = (EditText) findViewById(R.id.et_remarks);
		et_remarks.setText(remark);
		// The "remark" extra has to be present, because its length is read here to put the cursor
		// at the end and to fill the counter; for example, a 12-character remark shows "12/200".
		et_remarks.setSelection(remark.length());
		tv_remarksNum.setText(remark.length()+"/200");
		et_remarks.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so the counter always shows the current length, including
				// the moment a 201st character appears before afterTextChanged trims it.
				tv_remarksNum.setText(s.length() + "/" + 200);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// 超过200字时删除光标前的字符
				selectionStart = et_remarks.getSelectionStart();
				selectionEnd = et_remarks.getSelectionEnd();
				// The cut removes the one character just before the cursor: typing a 201st
				// character at the end puts the cursor at 201, so the range 200..201 is deleted
				// and the length is back to 200.
				if (s.length() > 200) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					// setText fires this watcher again; after a single typed character the text is
					// within the limit, so the branch is skipped on that second pass.
					et_remarks.setText(s);
					et_remarks.setSelection(tempSelection);
				}


			}
		});
	}
	

	
	private void updateCustomerInfo(){
		RequestUrl url = app.bindUrl("/customer/update", false);
		HashMap<String,String> params = url.getParams();		
		params.put("customerId", customerid);
		// The remark is read from the box at send time, so it carries whatever the watcher left in
		// it.
		params.put("remark", et_remarks.getText().toString());
		
		Log.e("wz", "ajaxPost-@@-updateCustomerInfo"+params.toString());
		mActivity.ajaxPost(url, new ResultCallback(){
					@Override
					public void callback(String url, String object, AjaxStatus ajaxStatus) {
						TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>(){}.getType());
						Log.e("wz", "ajaxPost-@@-updateCustomerInfo"+object);
						if(result.getCode().equals(Const.CODE_SUCCESS)){
							longToast("更新成功!");		
							// Result code 10 is the value CustomerDetailsActivity.onActivityResult
							// checks before fetching the customer again.
							setResult(10);
							finish();						
						}else{
							longToast(result.getMessage());
						}

					}});
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// 保存
		if (id == R.id.action_settings) {
			updateCustomerInfo();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_customer_del, menu);
		// The menu resource is shared with the customer details screen; here only its
		// action_settings item is used, retitled as the save button.
		menu.findItem(R.id.action_settings).setTitle("保存");
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {		
		super.finish();
	}


}
