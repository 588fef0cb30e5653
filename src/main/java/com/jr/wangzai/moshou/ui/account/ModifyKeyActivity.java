/*
 * Lets the user change the login password. checkInfo validates the three inputs and stores their
 * trimmed text in fields. Only after that does modifyKey send the old and new passwords, each
 * passed through MD5.getMD5, to "/person/password/modify". A success code closes this screen and
 * opens LoginActivity, and any other code shows the server's message.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.HashMap;

public class ModifyKeyActivity extends ActionBarBaseActivity {
    private ClearEditText et_newPwd;
    private ClearEditText et_reNewPwd;
    private ClearEditText et_oldPwd;
    private Button reg_btn_modifyPwd;

    /**
     * checkInfo fills these from the trimmed inputs and modifyKey reads them later, so modifyKey
     * depends on a successful checkInfo running first.
     */
    private String oldPwd = "";
    private String newPwd = "";
    private String reNewPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifykey);
        setBackMode("返回", "修改密码");
        app.addTask("ModifyKeyActivity", this);
        initView();
    }

    private void initView() {
        et_oldPwd = (ClearEditText) findViewById(R.id.et_oldPwd);
        et_newPwd = (ClearEditText) findViewById(R.id.et_newPwd);
        et_reNewPwd = (ClearEditText) findViewById(R.id.et_reNewPwd);
        reg_btn_modifyPwd = (Button) findViewById(R.id.reg_btn_modifyPwd);

        reg_btn_modifyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInfo()) {
                    modifyKey();
                }

            }
        });

    }

    /**
     * Checks run in order and only the first failure is toasted: empty old password, empty new
     * password, new length outside 8 to 14 inclusive, then a mismatch with the confirmation. For
     * example, a 7-character new password fails, while a 14-character one that matches the
     * confirmation passes. The old password gets no length check.
     */
    private boolean checkInfo() {
        boolean flag = false;
        oldPwd = et_oldPwd.getText().toString().trim();
        newPwd = et_newPwd.getText().toString().trim();
        reNewPwd = et_reNewPwd.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            longToast("旧密码不能为空");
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

    /**
     * 修改密码
     */
    public void modifyKey() {

        RequestUrl url = app.bindUrl("/person/password/modify", false);

        HashMap<String, String> params = url.getParams();
        // The confirmation is never sent. It is only compared locally in checkInfo.
        params.put("password", MD5.getMD5(oldPwd));
        params.put("newPassword", MD5.getMD5(newPwd));
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                super.callback(url, object, status);
                TokenResult result = app.gson.fromJson(object,
                        new TypeToken<TokenResult>() {
                        }.getType());
                Log.e("ActionBarBaseActivity", "modifyKey: " + object.toString());
                if (result.code.equals(Const.CODE_SUCCESS)) {
                    longToast("修改密码成功!");
                    // The screen is closed first, and LoginActivity is then opened from the same
                    // callback.
                    finish();
                    openActivity(LoginActivity.class, null);
                } else {
                    mActivity.longToast(result.message);
                }
            }
        });
    }


}
