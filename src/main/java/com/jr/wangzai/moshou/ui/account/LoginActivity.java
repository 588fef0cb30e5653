/*
 * Signs a user in with phone number and password. checkInfo validates the fields, and login posts
 * the mobile, the MD5 password and the device MAC address to /login. On success, saveUserToken
 * stores the store code, phone, uid and token through the app, sets the OK result, calls FinishAll
 * and opens the main screen. Links open registration and password recovery, and a checkbox toggles
 * password visibility. startForResult and the static isRun flag block a second launch until this
 * activity is destroyed.
 */
package com.jr.wangzai.moshou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.LocateUtil;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;
import com.jr.wangzai.moshou.utils.server.db.DataCleanManager;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.HashMap;

public class LoginActivity extends ActionBarBaseActivity implements
		android.view.View.OnClickListener {

	public static final String FRAGMENT_TYPE = "fragment_type";
	/**
	 * Request code passed to startActivityForResult by startForResult.
	 */
	public static final int LOGIN = 1001;
	/**
	 * Result code set after a successful login.
	 */
	public static final int OK = 1003;
	public static final int REGIST_TYPE = 1011;

	private ClearEditText login_et_phone, login_et_pwd;
	private Button login_btn_enter;
	private TextView login_txt_reg, login_txt_forgetkey;
	private CheckBox login_ck_pwd;

	private boolean isShowPwd = false;
	private String phone, pwd;
	/**
	 * Static so it spans instances; set when startForResult launches this screen and cleared in
	 * onDestroy.
	 */
	private static boolean isRun = false;
	public static boolean isFirst = false;
	private static final int CLEAR_CACHE = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		isSlide = false;
		setBackMode(null, "登录");
		app.addTask("LoginActivity", this);
		initView();
	}

	private void initView() {
		getIntent();

		login_et_phone = (ClearEditText) findViewById(R.id.login_et_phone);
		// Pre-fills the phone field from the app's static phone value.
		login_et_phone.setText(EdusohoApp.phone);
		login_et_pwd = (ClearEditText) findViewById(R.id.login_et_pwd);

		login_btn_enter = (Button) findViewById(R.id.login_btn_enter);
		login_btn_enter.setOnClickListener(this);

		login_txt_reg = (TextView) findViewById(R.id.login_txt_reg);
		login_txt_reg.setOnClickListener(this);
		
		login_ck_pwd = (CheckBox) findViewById(R.id.login_ck_pwd);
		login_ck_pwd.setOnClickListener(this);
		
		login_txt_forgetkey = (TextView) findViewById(R.id.login_txt_forgetkey);
		login_txt_forgetkey.setOnClickListener(this);
	}

	public void login() {
		RequestUrl url = app.bindUrl("/login", false);
		HashMap<String, String> params = url.getParams();
		params.put("mobile", phone);
		params.put("password", MD5.getMD5(pwd));
		params.put("mac", LocateUtil.getMacAddress(mActivity));
		// The ip parameter is always sent as an empty string.
		params.put("ip", "");
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {
				TokenResult<UserEntity> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<UserEntity>>() {
						}.getType());

				// the response carries the login token, so only the result code is logged
				Log.e("wz", "ajaxPost--login"+result.getCode());
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("登录成功！");
					saveUserToken(result);
				} else {
					longToast(result.getMessage());
				}
			}

		});
	}

	/**
	 * Launches this screen for a result with request code LOGIN, but only when isRun is false, so
	 * repeated calls start it once until onDestroy resets the flag.
	 */
	public static void startForResult(final Activity context) {
		if (!isRun) {
			isRun = true;
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivityForResult(intent, LOGIN);
		}
	}

	public void saveUserToken(TokenResult<UserEntity> result) {
		// A missing store code is saved as an empty string instead of null.
		if (result.data.storeCode == null) {
			app.saveStoreCode("");
		} else {
			app.saveStoreCode(result.data.storeCode);
		}
		app.savePhone(result.data.mobile);
		app.saveUid(result);
		app.saveToken(result);
        mActivity.setResult(OK);
        // The result is set first, then the app's tracked activities are closed, and only after
        // that is the main screen opened.
        app.FinishAll();
        openActivity(MainActivity.class, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this screen calls FinishAll and exit before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				app.FinishAll();
				app.exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the guard so startForResult can launch the login screen again.
		isRun = false;
	}

	// 验证提交信息
	private boolean checkInfo() {
		// Reads both fields into phone and pwd, which login sends. Only the first failure is
		// toasted and its field shaken: empty phone, invalid phone, then empty password. Unlike
		// the reset screen, there is no length rule here.
		boolean flag = false;
		phone = login_et_phone.getText().toString().trim();
		pwd = login_et_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			longToast("请输入您的手机号");
			login_et_phone.setShakeAnimation();
		} else if (!AppUtil.isMobileNO(phone)) {
			longToast(getResources().getString(R.string.phone_error));
			login_et_phone.setShakeAnimation();
		} else {
			if (TextUtils.isEmpty(pwd)) {
				longToast("密码不能为空");
				login_et_pwd.setShakeAnimation();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_enter:// 登录
			if (checkInfo()) {
				login();
			}
			break;
		case R.id.login_txt_reg: // 注册
			openActivity(RegisterActivity.class, null);
			break;
		case R.id.login_txt_forgetkey:// 忘记密码
			openActivity(ForgetKeyActivity.class, null);
			break;
		case R.id.login_ck_pwd:
			if(login_ck_pwd.isChecked()){
				// Checked shows the password as visible text and unchecked masks it again; in both
				// cases the cursor is then put back at the end of the text.
				login_et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				int len = login_et_pwd.getText().toString().length();
				login_et_pwd.setSelection(len);
			}else{
				login_et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				int len = login_et_pwd.getText().toString().length();
				login_et_pwd.setSelection(len);
			}
			break;
		}
	}

	/**
	 * Handles the CLEAR_CACHE message by clearing all cached data and toasting on completion; any
	 * exception is only printed, and other message codes are passed on unhandled.
	 */
	Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_CACHE:
				try {
					DataCleanManager.clearAllCache(getApplicationContext());
					longToast("清理完成");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			super.handleMessage(msg);
		};
	};

}
