/*
 * Launch screen that shows the app version, fades in, and then asks the server for the Android
 * config to decide where to go next. When the alpha animation ends, checkNewVersion runs after a
 * further 500 ms and fetches the latest version and download URL. compareVersion compares dotted
 * version strings. It either shows the update prompt through LocateUtil.goUpdate or calls goLogin.
 * goLogin opens the login screen when there is no token and the main screen otherwise, then
 * finishes the splash.
 */
package com.jr.wangzai.moshou.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ConfigDataEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.account.LoginActivity;
import com.jr.wangzai.moshou.ui.account.ModifyKeyActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.LocateUtil;

public class SplashActivity extends ActionBarBaseActivity implements View.OnClickListener {

	/**
	 * Created on the main thread, so the delayed version check runs there.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.splash_layout, null);
		setContentView(view);
		setBackMode("返回", "");
		app.addTask("SplashActivity", this);
		initView();
		isSlide = false;
	}

	private void initView() {
		getIntent();
		TextView tvVersion = (TextView) findViewById(R.id.splash_text_version);
		String versionname = AppUtil.getVersionName(this);
		tvVersion.setText(versionname);

		Animation animation = AnimationUtils.
				loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Waits another 500 ms after the fade ends before contacting the server.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkNewVersion();
					}
				}, 500);
			}
		});


	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the action bar on every resume so the splash layout fills the screen.
		mActivity.hideActionBar();
	}


	// 检查最新版本
	public void checkNewVersion() {

		final RequestUrl url = app.bindUrl("/config/android/get", false);
		mActivity.ajaxPost(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				super.callback(url, object, ajaxStatus);
				TokenResult<ConfigDataEntity> result = app.gson.fromJson(object,
						new TypeToken<TokenResult<ConfigDataEntity>>() {
						}.getType());
				Log.e("ActionBarBaseActivity", result.data+"checkNewVersion: " + object);
				// A non-success code, or an empty local or server version, skips the comparison
				// and goes straight on through goLogin.
				if (result.code.equals(Const.CODE_SUCCESS)) {
					webVersion = result.data.getAndroid_version();
					// The download link is kept in a static field of ConfigDataEntity, so it can
					// still be read after this activity finishes.
					ConfigDataEntity.APP_DOWNLOAD_URL = result.data.getAndroid_app();

					if (!TextUtils.isEmpty(currVersion) && !TextUtils.isEmpty
							(webVersion)) {
						compareVersion(currVersion, webVersion, mContext);

					} else {
						goLogin();
					}

				} else {
					goLogin();
				}
			}
		});

	}

	public void goLogin() {
		// An empty token means no signed-in user, so the login screen opens with
		// LoginActivity.isFirst set to true.
		if (EdusohoApp.token.equals("")) {
			LoginActivity.isFirst = true;
			openActivity(LoginActivity.class, null);

		} else {
			openActivity(MainActivity.class, null);
		}
		// Finishing takes the splash off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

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
		// These ids belong to other screens' layouts; setting_txt_exit here opens login directly
		// instead of logging out.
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
			openActivity(LoginActivity.class, null);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Counts the dots in each version to pick a comparison. Two-part versions compare major and
	 * then minor, and three-part versions compare part by part. A three-part server version
	 * against a two-part local one always prompts. Any other mix, such as a two-part server
	 * version against a three-part local one, goes to goLogin. Each part is read with
	 * Integer.parseInt.
	 */
	public void compareVersion(String currVersion, String webVersion, Context mContext) {
		int count = LocateUtil.subCounter(webVersion, ".");
		int count_local = LocateUtil.subCounter(currVersion, ".");
		Log.e("wangzai", currVersion + "checkNewVersion==" + webVersion);
		if (count == 1 && count_local == 1) {
			String[] local = currVersion.split("\\.");
			String[] net = webVersion.split("\\.");
			int localtoInt_f = Integer.parseInt(local[0]);
			int net_f = Integer.parseInt(net[0]);
			// Example: local 1.2 and server 1.3 have equal majors and 3 > 2, so the update prompt
			// shows; local 1.3 and server 1.3 goes to goLogin.
			if (net_f > localtoInt_f || net_f == localtoInt_f && Integer.parseInt(net[1]) > Integer.parseInt(local[1])) {
				//显示更新弹框
				new LocateUtil().goUpdate(mContext);
			} else {
				goLogin();
			}
		} else if (count == 2 && count_local == 2) {

			String[] local = currVersion.split("\\.");
			String[] net = webVersion.split("\\.");
			int localtoInt_f = Integer.parseInt(local[0]);
			int net_f = Integer.parseInt(net[0]);
			int localtoInt_s = Integer.parseInt(local[1]);
			int net_s = Integer.parseInt(net[1]);
			int localtoInt_t = Integer.parseInt(local[2]);
			int net_t = Integer.parseInt(net[2]);
			Log.e("TAG", localtoInt_f + "compareVersion: "+net_f);
			Log.e("TAG", localtoInt_s + "compareVersion: "+net_s);
			Log.e("TAG", localtoInt_t + "compareVersion: "+net_t);

			// Example: local 2.1.5 and server 2.2.0 have equal majors and 2 > 1 on the second
			// part, so this updates; local 2.2.5 and server 2.2.3 reach the third part, and 3 is
			// not above 5, so this goes to goLogin.
			if (net_f > localtoInt_f) {
				//显示更新弹框
				new LocateUtil().goUpdate(mContext);
			} else {
				if (net_f < localtoInt_f) {
					goLogin();
				} else if (net_s > localtoInt_s) {
					new LocateUtil().goUpdate(mContext);
				} else if (net_s == localtoInt_s) {
					if (net_t > localtoInt_t) {
						new LocateUtil().goUpdate(mContext);
					}else {
						goLogin();
					}
				}else {
					goLogin();
				}
			}
		} else if (count == 2 && count_local == 1) {
			new LocateUtil().goUpdate(mContext);

		} else {
			goLogin();
		}

	}

}
