/*
 * Runs the phone-number sign-up screen. The user first requests an SMS code, then submits the
 * phone number, code, password and an optional invite code. onClick sends the send-code button
 * through a phone check to sendCode, and sends the submit button to checkInfo and then register.
 * The phone, code, pwd and invateCode fields are copied from the inputs just before a request
 * reads them. isSendCode must be true before submission is allowed, and a successful registration
 * opens the login screen.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.common.AgreeActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.LocateUtil;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;

import java.util.HashMap;

/**注册界面
 */
public class RegisterActivity extends ActionBarBaseActivity implements View.OnClickListener {
	private EditText et_phone, et_code, et_pwd, et_invate;
	private CheckBox reg_ck_pwd;
	private Button reg_btn_enter, btn_send_code;
	private TextView txt_agreement;
	/**
	 * These are snapshots of the inputs, taken by onClick or checkInfo. sendCode and register read
	 * these copies, not the views.
	 */
	private String phone, code, pwd, invateCode;
	/**
	 * Becomes true only when an SMS request returns the success code. Nothing resets it, so one
	 * success keeps the submit button usable for the rest of this activity's life.
	 */
	private boolean isSendCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setBackMode("返回", "注册");
		// Adds this screen to the app's task list under the key "RegisterActivity".
		app.addTask("RegisterActivity", this);
		initView();
	}

	/**控件初始化
	 */
	private void initView() {
		txt_agreement = (TextView) findViewById(R.id.txt_agreement);// 用户协议
		txt_agreement.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_invate = (EditText) findViewById(R.id.et_invate);
		reg_ck_pwd = (CheckBox) findViewById(R.id.reg_ck_pwd);
		reg_ck_pwd.setOnClickListener(this);
		reg_btn_enter = (Button) findViewById(R.id.reg_btn_enter);
		reg_btn_enter.setOnClickListener(this);
		btn_send_code = (Button) findViewById(R.id.btn_send_code);
		btn_send_code.setOnClickListener(this);
	}

	/**注册
	 */
	public void register() {// 注册
		RequestUrl url = app.bindUrl("/mobile/regist", false);
		HashMap<String, String> params = url.getParams();
		params.put("mobile", phone);
		// The server receives the MD5 digest of the trimmed password, not the typed text.
		params.put("password", MD5.getMD5(pwd));
		params.put("smsCode", code);
		params.put("mac", LocateUtil.getMacAddress(mActivity));
		params.put("invateCode", invateCode);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String response, AjaxStatus ajaxStatus) {
				TokenResult result = app.gson.fromJson(response, new TypeToken<TokenResult>() {
				}.getType());
				// Any code other than Const.CODE_SUCCESS shows the server's message and leaves the
				// user on this screen.
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("注册成功！");
					// Passes null extras, so LoginActivity gets no prefilled phone number.
					openActivity(LoginActivity.class, null);
				} else {
					longToast(result.getMessage());
				}
				Log.e("wz", "sendCode--register" + response.toString());
			}
		});
	}

	/**
	 * 获取短信验证码，书类型为注册
	 * 
	 */
	public void sendCode() {
		RequestUrl url = app.bindUrl("/regist/send/sms/code", false);
		HashMap<String, String> params = url.getParams();
		params.put("mobile", phone);
		mActivity.ajaxPostByLoding(url, new ResultCallback() {

			@Override
			public void callback(String url, String response, AjaxStatus ajaxStatus) {
				Log.e("wz", "sendCode--" + response.toString());
				TokenResult result = app.gson.fromJson(response, new TypeToken<TokenResult>() {
				}.getType());
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					longToast("验证码已发送到手机！");
					// Setting the flag here, after the server accepts the request, is what unlocks
					// the submit branch in onClick.
					isSendCode = true;
					// Hands the send button and a count of 60 to AppUtil.startTimer, but only on
					// success.
					AppUtil.startTimer(btn_send_code, 60, mActivity);
				} else {
					longToast(result.getMessage());
				}
			}
		});
	}

	/**注册前的验证信息
	 */
	private boolean checkInfo() {
		phone = et_phone.getText().toString().trim();
		code = et_code.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		invateCode = et_invate.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one toast appears per
		// attempt.
		if (TextUtils.isEmpty(code)) {
			longToast("验证码不能为空");
			return false;
		} else if (TextUtils.isEmpty(phone)) {
			longToast("请输入您的手机号");
			return false;
		} else if (!AppUtil.isMobileNO(phone)) {
			longToast(getResources().getString(R.string.phone_error));
			return false;
		} else if (TextUtils.isEmpty(code)) {
			longToast("请输入验证码");
			return false;
		} else if (TextUtils.isEmpty(pwd)) {
			longToast("密码不能为空");
			return false;
		} else if (pwd.length() < 8 || pwd.length() > 14) {
			longToast("密码应8-14字符");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send_code:
				// Re-reads the field so sendCode sends the number currently typed, not an older
				// snapshot.
				phone = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					longToast("请输入您的手机号");
					break;
				}
				if (!AppUtil.isMobileNO(phone)) {
					longToast(getResources().getString(R.string.phone_error));
					break;
				}
				sendCode();
				break;
			case R.id.reg_btn_enter:
				// Submitting before a successful SMS request only shows a toast, and checkInfo
				// never runs.
				if (!isSendCode) {
					longToast("请先获取验证码!");
					break;
				}
				if (checkInfo())
					register();
				break;
			case R.id.reg_ck_pwd:
				if (reg_ck_pwd.isChecked()) {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					// Puts the cursor back at the end of the text after the input type is
					// switched.
					et_pwd.setSelection(et_pwd.getText().toString().length());
				} else {
					et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					et_pwd.setSelection(et_pwd.getText().toString().length());
				}
				break;
			case R.id.txt_agreement:// 会员协议
				Bundle bd = new Bundle();
				// AgreeActivity receives the agreement type as the string "0", not as an int.
				bd.putString("type", "0");
				openActivity(AgreeActivity.class, bd);
				break;
			default:
				break;
		}
	}

}
