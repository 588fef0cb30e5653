/*
 * Shows the agent's profile fetched from the person endpoint: name, phone, store, worker number
 * and head image. Tapping the phone row opens ModifyPhoneActivity, and tapping the store row opens
 * ModifyStoreInfoActivity with the last loaded UserEntity. When the static isRefresh flag has been
 * set, onResume clears it and reloads once.
 */
package com.jr.wangzai.moshou.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料：换绑手机号、绑定或更换门店；修改后回来时重新加载
 */
public class ProfileActivity extends ActionBarBaseActivity implements View.OnClickListener {

    /**
     * Static so other screens can mark the profile stale without a reference to this activity;
     * cleared on the next resume.
     */
    public static boolean isRefresh = false;

    /**
     * Last successfully loaded user, kept so it can be handed to the store screen.
     */
    private UserEntity entity;
    private RoundImageView img_head;
    private TextView txt_name, txt_phone, txt_store, txt_workerNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        setBackMode("返回", "个人资料");
        img_head = (RoundImageView) findViewById(R.id.profile_img_head);
        txt_name = (TextView) findViewById(R.id.profile_txt_name);
        txt_phone = (TextView) findViewById(R.id.profile_txt_phone);
        txt_store = (TextView) findViewById(R.id.profile_txt_store);
        txt_workerNumber = (TextView) findViewById(R.id.profile_txt_workerNumber);
        findViewById(R.id.profile_phone_layout).setOnClickListener(this);
        findViewById(R.id.profile_store_layout).setOnClickListener(this);
        // The first load happens only here; onResume reloads only when flagged, so the first
        // resume does not fetch a second time.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            isRefresh = false;
            getUserInfo();
        }
    }

    public void getUserInfo() {
        RequestUrl url = app.bindUrl("/person/get", false);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResult<UserEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<UserEntity>>() {
                        }.getType());
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // The entity is replaced only on success; an error code keeps the earlier data
                    // and shows the server's message instead.
                    entity = result.data;
                    txt_name.setText(entity.realname);
                    txt_phone.setText(entity.mobile);
                    // A missing store name shows "未绑定" (not bound) rather than an empty field.
                    txt_store.setText(entity.storeName == null ? "未绑定" : entity.storeName);
                    txt_workerNumber.setText(entity.serialNumber);
                    ImageLoader.getInstance().displayImage(Const.getImgUrl(entity.headerImg), img_head, options);
                } else {
                    longToast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_phone_layout:
                openActivity(ModifyPhoneActivity.class, null);
                break;
            case R.id.profile_store_layout:
                Bundle bd = new Bundle();
                // Passes the last loaded user so the store screen starts from the current binding.
                bd.putSerializable("userEntity", entity);
                openActivity(ModifyStoreInfoActivity.class, bd);
                break;
        }
    }
}
