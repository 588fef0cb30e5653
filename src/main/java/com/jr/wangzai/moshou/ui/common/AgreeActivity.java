/*
 * Shows one of two server-provided HTML pages in a WebView, chosen by the intent's "type" extra. A
 * value of "0", or no extra at all, loads the user agreement; any other value loads the FAQ.
 * initView picks the title and the request. getUserAgree and getProblem each POST to their
 * endpoint and parse the reply as TokenResult<AgreeEntity>. They then either render data.value as
 * HTML or show the server's message in a long toast.
 */
package com.jr.wangzai.moshou.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.AgreeEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;

public class AgreeActivity extends ActionBarBaseActivity implements
		View.OnClickListener {

	WebView show;
	private String type="0"; //0表示协议，1表示帮助。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.agree_layout);
		app.addTask("AgreeActivity", this);
		initView();
		
	}

	private void initView() {
	
		Intent intent=getIntent();
		// Both checks keep the default "0" when the activity is started without the extra, so the
		// agreement is shown.
		if (intent!=null && intent.getStringExtra("type")!=null) {
			type=intent.getStringExtra("type");
		}
		show=(WebView) findViewById(R.id.webview);
		// Only the exact string "0" selects the agreement; "1", "2" or any other text falls
		// through to the FAQ.
		if (type.equals("0")) {
			setBackMode("返回", "用户协议");
			getUserAgree();
		}else {
			setBackMode("返回", "常见问题");
			getProblem();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
	
    public void getUserAgree() {
    	RequestUrl url=app.bindUrl("/protocol/get", false);
    	
    	mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {

				super.callback(url, object, ajaxStatus);
				// The anonymous TypeToken subclass carries the generic type, so Gson fills data as
				// an AgreeEntity rather than a generic map.
				TokenResult<AgreeEntity> agreeEntity = app.gson.fromJson(object,
						new TypeToken<TokenResult<AgreeEntity>>() {
						}.getType());
				Log.e("ActionBarBaseActivity", "getUserAgree: "+object.toString());
				if (agreeEntity.code.equals(Const.CODE_SUCCESS)) {
					AgreeEntity entity=agreeEntity.data;
					String value=entity.value;
					// A null base URL and the text/html type render value as markup; value+""
					// turns a null value into the text "null".
					show.loadDataWithBaseURL(null, value+"", "text/html", "utf-8", null);
				} else {
					mActivity.longToast(agreeEntity.message);
				}
			}
		});
    }
    
    public void getProblem() {
    	RequestUrl url=app.bindUrl("/question/get", false);

    	
    	mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object,
					AjaxStatus ajaxStatus) {

				super.callback(url, object, ajaxStatus);
				// Same parsing and rendering as getUserAgree; only the endpoint and the log label
				// differ.
				TokenResult<AgreeEntity> agreeEntity = app.gson.fromJson(object,
						new TypeToken<TokenResult<AgreeEntity>>() {
						}.getType());
				Log.e("ActionBarBaseActivity", "getProblem: "+object.toString());
				if (agreeEntity.code.equals(Const.CODE_SUCCESS)) {
					AgreeEntity entity=agreeEntity.data;
					String value=entity.value;
					show.loadDataWithBaseURL(null, value+"", "text/html", "utf-8", null);
				} else {
					mActivity.longToast(agreeEntity.message);
				}
			}
		});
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
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
