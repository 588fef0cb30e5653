/*
 * Settings screen where the user can switch push messages on or off, open the change-password and
 * agreement screens, and log out. onCreate sets the layout and then calls initView, which wires
 * every view; clicks go through the single onClick switch. The push checkbox starts from
 * app.readMsgSwitch() and, when changed, stops or resumes JPush and records the change through
 * app.msgSwitch. Logging out posts the device IP and MAC to the logout endpoint. On success it
 * leaves for the login screen and clears the stored token.
 */
package com.jr.wangzai.moshou.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.account.LoginActivity;
import com.jr.wangzai.moshou.ui.account.ModifyKeyActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.LocateUtil;

import java.util.HashMap;

public class SettingActivity extends ActionBarBaseActivity implements View.OnClickListener

{
	private TextView txt_exit;
	private LinearLayout agree_layout,changePW_layout;
	private CheckBox  cb_inform_set;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
        setBackMode("返回", "设置");
		app.addTask("SettingActivity", this);
		initView();
	}
	
	private void initView() {
		getIntent();

		txt_exit = (TextView) findViewById(R.id.setting_txt_exit);
		txt_exit.setOnClickListener(this);

		cb_inform_set = (CheckBox) findViewById(R.id.cb_inform_set);
		
		// The checkbox state is set before its listener is attached below, so this setChecked call
		// does not fire a JPush call.
		if(app.readMsgSwitch()){
			cb_inform_set.setChecked(true);
		}else {
			cb_inform_set.setChecked(false);
		}
		cb_inform_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking resumes JPush delivery and unchecking stops it; each change is also
				// recorded through app.msgSwitch.
				if(isChecked){
					//JPush
					JPushInterface.resumePush(mContext);
					app.msgSwitch(false);
				}else{
					//JPush
					JPushInterface.stopPush(mContext);
					app.msgSwitch(true);
				}
			}
		});
		
		changePW_layout = (LinearLayout) findViewById(R.id.changePW_layout);
		changePW_layout.setOnClickListener(this);

		agree_layout = (LinearLayout) findViewById(R.id.agree_layout);
		agree_layout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void loginOut() {
		// The ip and mac entries are added to the map returned by url.getParams(), and that same
		// url is then posted, so they are sent with the request.
		final RequestUrl url = app.bindUrl("/logout", false);
		final HashMap<String, String> params = url.getParams();
		// LocateUtil supplies the device IP and MAC address, read through the current activity.
		params.put("ip", LocateUtil.getIp(mActivity));
		params.put("mac", LocateUtil.getMacAddress(mActivity));
		Log.e("ActionBarBaseActivity", "loginOut: " + params);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				super.callback(url, object, ajaxStatus);

				// The response body is parsed into a TokenResult, and its code decides which
				// branch runs.
				TokenResult result = app.gson.fromJson(object,
						new TypeToken<TokenResult>() {
						}.getType());
				Log.e("ActionBarBaseActivity", "loginOut: " + object.toString());
				// Only the success code closes this screen, opens login and then drops the saved
				// token; any other code shows the server's message and keeps the user here.
				if (result.code.equals(Const.CODE_SUCCESS)) {
					longToast("成功退出登录!");
					finish();
					openActivity(LoginActivity.class, null);
					app.removeToken();
				} else {
					mActivity.longToast(result.message);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// setting_txt_exit starts the logout request rather than leaving at once, and agree_layout
		// passes type "0" to AgreeActivity.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.changePW_layout:
			openActivity(ModifyKeyActivity.class, null);
			break;
		case R.id.agree_layout:
			Bundle bd = new Bundle();
			bd.putString("type", "0");
			openActivity(AgreeActivity.class, bd);
			break;
		case R.id.setting_txt_exit:
			loginOut();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

}
