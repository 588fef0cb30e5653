/*
 * Changes the account's mobile number through two separate requests. sendCode checks only the new
 * number and asks "/regist/send/sms/code" to send a code to it. The confirm button runs checkInfo,
 * then modifyPhone posts the code, the current number held in EdusohoApp.phone and the new number
 * to "/person/mobile/modify". On a success code the new number is saved through app.savePhone,
 * ProfileActivity.isRefresh is set, and the screen closes.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.HashMap;

public class ModifyPhoneActivity extends ActionBarBaseActivity implements View.OnClickListener {
    private ClearEditText et_phone;
    private ClearEditText et_code;
    private TextView txt_phone;
    private Button btn_send_code;
    private Button reg_btn_enter;

    /**
     * checkInfo overwrites both from the inputs, and sendCode overwrites phone as well. In
     * onClick, modifyPhone therefore sends the text read by the checkInfo call just before it.
     */
    private String code = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_activity);
        setBackMode("返回", "修改手机号");
        app.addTask("ModifyPhoneActivity", this);
        initView();
    }

    private void initView() {
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        // The current number is read once here, so this label does not change while the screen is
        // open.
        txt_phone.setText("当前手机号:" + EdusohoApp.phone);
        et_code = (ClearEditText) findViewById(R.id.et_code);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        btn_send_code = (Button) findViewById(R.id.btn_send_code);
        reg_btn_enter = (Button) findViewById(R.id.reg_btn_enter);

        btn_send_code.setOnClickListener(this);
        reg_btn_enter.setOnClickListener(this);

    }

    /**
     * The order is: empty code, then empty number, then AppUtil.isMobileNO. Only the first failure
     * is shown, so an empty code together with a bad number reports just the missing code. The
     * code itself is only checked for being non-empty.
     */
    private boolean checkInfo() {
        boolean flag = false;
        code = et_code.getText().toString().trim();
        phone = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            longToast("请输入验证码!");
        } else if (TextUtils.isEmpty(phone)) {
            longToast("请输入您的手机号");
        } else if (!AppUtil.isMobileNO(phone)) {
            longToast(getResources().getString(R.string.phone_error));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 修改手机号
     */
    public void modifyPhone() {

        RequestUrl url = app.bindUrl("/person/mobile/modify", false);
        HashMap<String, String> params = url.getParams();
        params.put("code", code);
        // "mobile" carries the number the app holds as current, and "newMobile" carries the
        // validated input.
        params.put("mobile", EdusohoApp.phone);
        params.put("newMobile", phone);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                super.callback(url, object, status);
                TokenResult result = app.gson.fromJson(object,
                        new TypeToken<TokenResult>() {
                        }.getType());
                Log.e("ActionBarBaseActivity", "modifyKey: " + object.toString());
                if (result.code.equals(Const.CODE_SUCCESS)) {
                    longToast("修改手机号成功!");
                    // Both the flag and the saved phone are set before finish, so they are already
                    // in place when this screen closes.
                    ProfileActivity.isRefresh = true;
                    app.savePhone(phone);
                    finish();
                } else {
                    mActivity.longToast(result.message);
                }
            }
        });
    }

    /**
     * Repeats the number checks from checkInfo but needs no code, and sends through
     * ajaxPostByLoding rather than ajaxPost. The reply only produces a toast, and no field except
     * phone is changed.
     */
    public void sendCode() {
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            longToast("请输入您的手机号");
        } else if (!AppUtil.isMobileNO(phone)) {
            longToast(getResources().getString(R.string.phone_error));
        } else {
            RequestUrl url = app.bindUrl("/regist/send/sms/code", false);

            HashMap<String, String> params = url.getParams();
            params.put("mobile", phone);

            mActivity.ajaxPostByLoding(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {

                    Log.e("wz", "sendCode--" + object.toString());
                    TokenResult<UserEntity> result = app.gson.fromJson(object,
                            new TypeToken<TokenResult<UserEntity>>() {
                            }.getType());
                    if (result.getCode().equals(Const.CODE_SUCCESS)) {
                        longToast("验证码已发送到手机！");
                    } else {
                        longToast(result.getMessage());
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A confirm tap does not require sendCode to have run first. Only the checks in checkInfo
        // gate modifyPhone.
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.reg_btn_enter:
                if (checkInfo()) {
                    modifyPhone();
                }
                break;
        }

    }
}
