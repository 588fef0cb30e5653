/*
 * Lets a user reset a forgotten password by phone. The send-code button checks the number and
 * posts it to /send/sms/code, then starts a countdown on the button using the server's
 * limitSeconds. The confirm button is refused until a code has been sent; after that it checks the
 * code and both password fields and posts the code, mobile and MD5 of the new password to
 * /password/retrieve. The static isSendCode flag links those two steps across instances. onDestroy
 * writes the countdown value and a timestamp to the "token" preferences, and onCreate reads them
 * back to resume the remaining countdown.
 */
package com.jr.wangzai.moshou.ui.account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;
import com.jr.wangzai.moshou.utils.receiver.RunntimePermissionHelper;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.Date;
import java.util.HashMap;

/**
 * 忘记密码
 * 
 */
public class ForgetKeyActivity extends ActionBarBaseActivity implements
		View.OnClickListener {

	private ClearEditText et_phone, et_code, et_pwd, et_rePwd;

	private Button btn_send_code, reg_btn_enter;
	 //验证码是否已经发送
    public static boolean isSendCode = false;
	/**
	 * Filled from the input fields by sendCode and checkInfo; modifyKey sends whatever these hold
	 * at that moment, so the phone sent is the one last used to request a code.
	 */
	private String phone = "", code = "", newPwd = "", reNewPwd = "";

	/**
	 * Written to preferences in onDestroy as the seconds still to wait; onCreate parses it with
	 * Integer.valueOf, so it must stay a decimal integer string.
	 */
	public static String codeTime="0";//等待时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetkey);
		setBackMode("返回", "忘记密码");
		app.addTask("ForgetKeyActivity", this);
		initView();
		SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
		// This local value from preferences is separate from the static field; an empty value
		// means nothing was saved, and no countdown is resumed.
		String codeTime =sp.getString("codeTime", "");
		String lasttime = sp.getString("time", "");
		if(codeTime.equals("")){
			return;
		}
		Date d = new Date();
		long current_time=d.getTime();
		// Seconds elapsed since onDestroy stored its millisecond timestamp; e.g. codeTime "60"
		// saved 20 s ago gives diff 20 and 40 seconds passed to the timer.
		long diff_time = (current_time-Long.valueOf(lasttime))/1000;
		long times = Integer.valueOf(codeTime)- diff_time;
		AppUtil.startTimer(btn_send_code, (int)times, mActivity);
	}

	/**
	 * Checks READ_SMS through the helper, which may request it at runtime, and returns the
	 * helper's result.
	 */
	private boolean checkAndRequestPermission(){
		String[] arrayOfPermissions = new String[]{"android.permission.READ_SMS"};
		return RunntimePermissionHelper.checkAndRequestForRunntimePermission(this,arrayOfPermissions);
	}
	private void initView() {
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		et_pwd = (ClearEditText) findViewById(R.id.et_pwd);
		et_rePwd = (ClearEditText) findViewById(R.id.et_rePwd);

		btn_send_code = (Button) findViewById(R.id.btn_send_code);
		reg_btn_enter = (Button) findViewById(R.id.reg_btn_enter);

		btn_send_code.setOnClickListener(this);
		reg_btn_enter.setOnClickListener(this);
	}

	// 校验修改密码信息
	private boolean checkInfo() {
		// Checks run in order and only the first failure is toasted: code present, password
		// present, length 8 to 14 after trimming, then both entries equal. For example, a
		// 7-character password stops at the length rule even if the confirmation differs.
		boolean flag = false;
		code = et_code.getText().toString().trim();
		newPwd = et_pwd.getText().toString().trim();
		reNewPwd = et_rePwd.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			longToast("验证码不能为空");
		} else if (TextUtils.isEmpty(newPwd)) {
			longToast("密码不能为空");
		} else if (newPwd.length() < 8 || newPwd.length() > 14) {
			longToast("密码应8-14字符");
		} else if (!newPwd.equals(reNewPwd)) {
			longToast("两次密码输入不一致!");
		} else {
			flag = true;
		}
		return flag;
	}

	public void modifyKey() {
		RequestUrl url = app.bindUrl("/password/retrieve", false);
		HashMap<String, String> params = url.getParams();
		params.put("code", code);
		params.put("mobile", phone);
		// Only the MD5 hash of the new password is sent, the same way login sends its password.
		params.put("newPassword", MD5.getMD5(newPwd));
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				super.callback(url, object, ajaxStatus);
				TokenResult result = app.gson.fromJson(
						object,
						new TypeToken<TokenResult>() {}.getType());

				Log.e("ActionBarBaseActivity", "modifyKey: "+object.toString() );

				// On success the flag is cleared, so a later reset needs a fresh code, and the
				// login screen replaces this one.
				if (result.code.equals(Const.CODE_SUCCESS)) {
					longToast("密码重置成功!");
					isSendCode=false;
					finish();
					openActivity(LoginActivity.class, null);
				} else {
					mActivity.longToast(result.message);
				}

			}

		});

	}

	// 获取验证码
	public void sendCode() {
		phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			longToast("请输入您的手机号");
		} else if (!AppUtil.isMobileNO(phone)) {
			longToast(getResources().getString(R.string.phone_error));
		} else {
			RequestUrl url = app.bindUrl("/send/sms/code", false);
            HashMap<String, String> params = url.getParams();
            params.put("mobile", phone);
            mActivity.ajaxPostByLoding(url, new ResultCallback() {

                @Override
                public void callback(String url, String object, AjaxStatus ajaxStatus) {
                    Log.e("wz", "sendCode--"+object.toString());
                    TokenResult<UserEntity> result = app.gson.fromJson(object,
                            new TypeToken<TokenResult<UserEntity>>() {}.getType());
                    if (result.getCode().equals(Const.CODE_SUCCESS)) {
                        longToast("验证码已发送到手机！");
                        isSendCode=true;
                        // limitSeconds from the response is parsed as an integer and drives the
                        // countdown shown on the send button.
                        AppUtil.startTimer(btn_send_code,Integer.valueOf(result.data.limitSeconds),mActivity);
                    } else {
                        longToast(result.getMessage());
                    }
                }

            });
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the static countdown value with the current time in milliseconds, so the next
		// onCreate can subtract the elapsed seconds.
		SharedPreferences sp =getSharedPreferences("token", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("codeTime", ForgetKeyActivity.codeTime);
		edit.putString("time", new Date().getTime() + "");
		edit.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_code:
			sendCode();
			break;

		case R.id.reg_btn_enter:// 确定按钮
            Log.e("ActionBarBaseActivity", "onClick: ======"+isSendCode);
            // The reset is only attempted after a code request has succeeded in this process.
            if (!isSendCode)
            {
                longToast("请先获取验证码!");
                break;
            }
			if (checkInfo()) {
				modifyKey();
			}
			break;

		default:
			break;
		}
	}
}
