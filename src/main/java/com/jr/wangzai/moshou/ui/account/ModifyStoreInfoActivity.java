/*
 * Edits the user's store code and worker serial number. A UserEntity passed under "userEntity"
 * prefills the fields. The options-menu item runs checkInfo, then sends the change to
 * "/person/modify" either directly or, when EdusohoApp.storeCode already holds a value, after a
 * confirmation dialog. A success code saves the new store code, sets ProfileActivity.isRefresh and
 * closes the screen.
 */
package com.jr.wangzai.moshou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;
import com.jr.wangzai.moshou.view.dialog.PopupDialog;

import java.util.HashMap;

public class ModifyStoreInfoActivity extends ActionBarBaseActivity implements View.OnClickListener {
    private ClearEditText et_store_idcard;
    private ClearEditText et_workerNumber;
    private TextView txt_storeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_store_info);
        setBackMode("返回", "修改门店");
        app.addTask("ModifyStoreInfoActivity", this);
        initView();
    }


    private UserEntity userEntity;

    private void initView() {
        Intent data = getIntent();

        if (data != null) {
            // If the extra is absent, userEntity stays null and the fields start empty.
            userEntity = (UserEntity) data.getSerializableExtra("userEntity");
        }
        et_store_idcard = (ClearEditText) findViewById(R.id.et_store_idcard);
        et_workerNumber = (ClearEditText) findViewById(R.id.et_workerNumber);
        txt_storeName = (TextView) findViewById(R.id.txt_storeName);
        if (userEntity != null) {
            et_store_idcard.setText(userEntity.storeCode);
            et_workerNumber.setText(userEntity.serialNumber);
            // The store name label is made visible only when the entity carries a name. Otherwise
            // it keeps its visibility from the layout.
            if (userEntity.storeName != null) {
                txt_storeName.setText(userEntity.storeName);
                txt_storeName.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 修改门店信息
     */
    public void updateUserInfo() {

        RequestUrl url = app.bindUrl("/person/modify", true);
        HashMap<String, String> params = url.getParams();
        // idCard and number are the trimmed values captured by the last checkInfo call, so this
        // request depends on that call having run.
        params.put("storeCode", idCard);
        params.put("serialNumber", number);
        Log.e("ActionBarBaseActivity", "updateUserInfo: " + params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                super.callback(url, object, status);
                TokenResult result = app.gson.fromJson(object,
                        new TypeToken<TokenResult>() {
                        }.getType());
                Log.e("ActionBarBaseActivity", "updateUserInfo: " + object.toString());
                if (result.code.equals(Const.CODE_SUCCESS)) {
                    longToast("更新成功!");
                    // Only the store code is saved locally. The serial number is sent to the
                    // server but not stored here.
                    app.saveStoreCode(idCard);
                    ProfileActivity.isRefresh = true;
                    finish();
                } else {
                    mActivity.longToast(result.message);
                }
            }
        });
    }

    /**
     * checkInfo writes these, and updateUserInfo reads them.
     */
    private String idCard = "";
    private String number = "";

    /**
     * Only the store code is required. An empty worker number passes and is sent as an empty
     * string.
     */
    private boolean checkInfo() {
        boolean flag = false;
        idCard = et_store_idcard.getText().toString().trim();
        number = et_workerNumber.getText().toString().trim();

        if (TextUtils.isEmpty(idCard)) {
            longToast("门店码不能为空");
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            //保存
            if (checkInfo()) {
                Activity activity = this;
                // Walks up to the top parent activity, so the dialog is built on that one when
                // this activity is embedded in another.
                while (activity.getParent() != null)
                    activity = activity.getParent();
                // When EdusohoApp.storeCode is empty, the update is sent without asking. Any other
                // value shows the warning dialog first.
                if (!EdusohoApp.storeCode.equals("")) {
                    String message="若确认更换门店，您的客户信息将被清空！请妥善自行保存";
                    PopupDialog.createMuilt(activity, "提示", message, "保存",
                            new PopupDialog.PopupClickListener() {
                                @Override
                                public void onClick(int button) {
                                    // Only button 2 sends the update. Any other button leaves the
                                    // store data unchanged.
                                    if (button == 2) {
                                        updateUserInfo();
                                    }
                                }
                            }, 0).show();
                } else {
                    updateUserInfo();
                }
            }

        }
        // The superclass result is returned whether or not the item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_del, menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        // Uses the same empty-storeCode test as onOptionsItemSelected, so the item title matches
        // whether the dialog will appear.
        if (EdusohoApp.storeCode.equals("")) {
            item.setTitle("保存");
        } else {
            item.setTitle("修改");
        }


        return true;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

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
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }

    }

    @Override
    public void finish() {
        super.finish();
    }

}
