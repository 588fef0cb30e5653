/*
 * Collects a real name and a VIP card number, checks both, and posts them to "/vip/record/add". A
 * confirm tap runs OnBtnClick, then checkInfo, then AddVIPCard. checkInfo stores the trimmed
 * values in the name and cardNum fields that AddVIPCard sends, so it has to run first. On success
 * the app-wide VIP status and number are updated and VIPActivity is opened.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.ui.score.VIPActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class BuyVIPFragment extends BaseFragment {
	@Bind(R.id.et_Name)
	ClearEditText et_Name;
	@Bind(R.id.et_phone)
	EditText et_phone;
	@Bind(R.id.et_cardNum)
	ClearEditText et_cardNum;
	/**
	 * Filled by checkInfo and read by AddVIPCard and its success callback.
	 */
	private String name, cardNum;

	@Override
	@SuppressLint("ValidFragment")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.buyvip_fragment, null);
		ButterKnife.bind(this, view);
		changeTitle("VIP中心");
		// app is set before initView and before any request, because AddVIPCard uses app.bindUrl
		// and app.gson.
		app = (EdusohoApp) mActivity.getApplicationContext();
		initView(view);
		return view;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// The phone field is only prefilled from the app-wide phone; AddVIPCard does not send it.
		et_phone.setText(EdusohoApp.phone);
	}

	// 添加会员卡
	public void AddVIPCard() {
		RequestUrl url = app.bindUrl("/vip/record/add", true);
		HashMap<String, String> params = url.getParams();
		params.put("userRealname", name);
		params.put("no", cardNum);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				TokenResult<Integer> result = app.gson.fromJson(object, new TypeToken<TokenResult<Integer>>() {
				}.getType());
				Log.e("wz", result.data + "ajaxPost-@@-AddVIPCard" + object);
				// Only code "200" counts as success: the card's status and number are kept for
				// VIPActivity, which then shows the VIP panel; any other code shows the server message.
				if (result.getCode().equals(Const.CODE_SUCCESS)) {
					mActivity.longToast("会员卡申请成功");
					EdusohoApp.vipStatus = 1;
					EdusohoApp.vipNum = cardNum;
					Bundle bd = new Bundle();
					bd.putInt("vipStatus", 1);
					openActivity(VIPActivity.class, bd);
				} else {
					mActivity.longToast(result.getMessage());
				}

			}
		});

	}

	/**
	 * Returns true only when both trimmed fields are non-empty, so an input of "  " fails. The
	 * name is checked first, so when both are blank only the name gets the toast and shake.
	 */
	private boolean checkInfo() {
		boolean isSure = false;
		name = et_Name.getText().toString().trim();
		cardNum = et_cardNum.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			mActivity.longToast("姓名不能为空!");
			et_Name.setShakeAnimation();
		} else if (TextUtils.isEmpty(cardNum)) {
			mActivity.longToast("卡号不能为空!");
			et_cardNum.setShakeAnimation();
		} else
			isSure = true;
		return isSure;
	}

	@OnClick({ R.id.txt_confirm })
	void OnBtnClick(View v) {
		switch (v.getId()) {
		case R.id.txt_confirm:
			if (checkInfo()) {
				AddVIPCard();
			}
			break;

		default:
			break;
		}
	}

}
