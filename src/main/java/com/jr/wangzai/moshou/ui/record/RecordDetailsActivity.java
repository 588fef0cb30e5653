/*
 * Shows one record, fetched by the id passed in the "rid" extra, and lets the user call the
 * customer or withdraw the record. initView reads the extras first, binds every view, and only
 * then calls getRecordDetails, because the request needs rid and the response callback writes
 * straight into those views. On a success code the callback fills the text fields and colours the
 * progress row of dots and connector bars according to verifyStatus. Tapping the revoke label
 * opens a confirm dialog; confirming calls DelReport, which posts the revocation, raises two other
 * screens' static refresh flags and closes this screen.
 */
package com.jr.wangzai.moshou.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.customer.MyCustomerActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.dialog.PopupDialog;

import java.util.HashMap;

public class RecordDetailsActivity extends ActionBarBaseActivity implements View.OnClickListener {
    private TextView rd_txt_name, rd_txt_sex, rd_txt_phone, rd_txt_floorName, rd_txt_status, rd_txt_delStatus, rd_txt_reportTime;
    private ImageView img_report_qk, img_report_dk, img_report_cj, img_report_qy;
    /**
     * Starts empty in onCreate and is replaced by the intent's "rid" extra, which is null if the
     * extra is absent; the same value is sent as recordId by both the detail request and
     * DelReport.
     */
    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_detials_layout);
        // Sets a default title, which initView replaces with the intent's "title" extra whenever
        // an intent is present.
        setBackMode("返回", "报备详情");
        rid = "";
        app.addTask("RecordDetailsActivity", this);
        initView();
    }

    private void initView() {
        Intent data = getIntent();
        if (data != null) {
            rid = data.getStringExtra("rid");
            setBackMode("返回", data.getStringExtra("title"));
        }

        rd_txt_name = (TextView) findViewById(R.id.rd_txt_name);
        rd_txt_sex = (TextView) findViewById(R.id.rd_txt_sex);
        rd_txt_phone = (TextView) findViewById(R.id.rd_txt_phone);
        // Only the phone and revoke labels get this listener; onClick dispatches on the clicked
        // view's id.
        rd_txt_phone.setOnClickListener(this);
        rd_txt_floorName = (TextView) findViewById(R.id.rd_txt_floorName);
        rd_txt_status = (TextView) findViewById(R.id.rd_txt_status);
        rd_txt_delStatus = (TextView) findViewById(R.id.rd_txt_delStatus);
        rd_txt_delStatus.setOnClickListener(this);
        rd_txt_reportTime = (TextView) findViewById(R.id.rd_txt_reportTime);
        img_report_qk = (ImageView) findViewById(R.id.img_report_qk);
        img_report_dk = (ImageView) findViewById(R.id.img_report_dk);
        img_report_cj = (ImageView) findViewById(R.id.img_report_cj);
        img_report_qy = (ImageView) findViewById(R.id.img_report_qy);

        // Connector views between the progress dots; they get the nav_btn_pressed background as
        // the status advances.
        view_report_dk = findViewById(R.id.view_report_dk);
        view_report_cj = findViewById(R.id.view_report_cj);
        view_report_qy = findViewById(R.id.view_report_qy);
        // Called last so that every field the response callback touches is already bound.
        getRecordDetails();
    }

    private View view_report_dk, view_report_cj, view_report_qy;

    public void getRecordDetails() {
        RequestUrl url = app.bindUrl("/recommend/detail/get", true);
        HashMap<String, String> params = url.getParams();
        params.put("recordId", rid);
        Log.e("ActionBarBaseActivity", "getRecordLIstDatas: " + params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                super.callback(url, object, ajaxStatus);
                // The TypeToken keeps the generic argument, so Gson builds a ReportEntity inside
                // result.data instead of a plain map.
                TokenResult<ReportEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<ReportEntity>>() {
                }.getType());
                Log.e("ActionBarBaseActivity", "getRecordDetails: @@@@@@@@@" + object.toString());
                if (result.code.equals(Const.CODE_SUCCESS)) {
                    ReportEntity entity = result.data;
                    rd_txt_name.setText(entity.customerName);
                    // Only "0" gets the first label and man_icon; any other value, including an
                    // empty string, falls into the else branch with female_icon.
                    if (entity.customerSex.equals("0")) {
                        rd_txt_sex.setText("男");
                        Drawable man_dw = getResources().getDrawable(R.drawable.man_icon);
                        rd_txt_sex.setCompoundDrawablesWithIntrinsicBounds(man_dw, null, null, null);
                    } else {
                        rd_txt_sex.setText("女");
                        Drawable female_icon = getResources().getDrawable(R.drawable.female_icon);
                        rd_txt_sex.setCompoundDrawablesWithIntrinsicBounds(female_icon, null, null, null);
                    }
                    rd_txt_phone.setText(entity.customerMobile);
                    rd_txt_floorName.setText(entity.projectName);
                    rd_txt_reportTime.setText(entity.recordTime);

                    // The four status checks are independent ifs, and each higher status repaints
                    // every earlier dot itself, so it does not depend on the others. Example: "3"
                    // sets the qk, dk and qy dots and the dk and qy connectors, while cj keeps its
                    // layout image. A value outside "1" to "4" leaves the status text and the
                    // whole row as the layout drew them.
                    if (entity.verifyStatus.equals("1")) {
                        img_report_qk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));

                        rd_txt_status.setText("已报备");
                    }

                    if (entity.verifyStatus.equals("2")) {
                        rd_txt_status.setText("已带看");
                        img_report_qk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_dk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        view_report_dk.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));

                    }
                    if (entity.verifyStatus.equals("3")) {
                        rd_txt_status.setText("已签约");
                        img_report_qk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_dk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_qy.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        view_report_dk.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
                        view_report_qy.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
                    }
                    if (entity.verifyStatus.equals("4")) {
                        rd_txt_status.setText("已成交");
                        img_report_qk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_dk.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_qy.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));
                        img_report_cj.setImageDrawable(getResources().getDrawable(R.drawable.red_dot));

                        view_report_dk.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
                        view_report_qy.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
                        view_report_cj.setBackgroundColor(getResources().getColor(R.color.nav_btn_pressed));
                    }

                    // The revoke label is visible only for status "1" or "6"; every other value,
                    // for example "2", sets it to GONE.
                    if (entity.verifyStatus.equals("1") || entity.verifyStatus.equals("6")) {
                        rd_txt_delStatus.setVisibility(View.VISIBLE);
                    } else {
                        rd_txt_delStatus.setVisibility(View.GONE);
                    }

                } else {
                    // On any non-success code only the server message is shown, and the views keep
                    // their layout defaults.
                    longToast(result.message);
                }

            }

        });
    }

    /**
     * Uses its parameter, not the field, as recordId. Only a success code has an effect: a toast,
     * the static isRefresh flags of MyCustomerActivity and RecordActivity set to true, and this
     * activity finished. Any other code leaves the screen as it is.
     */
    private void DelReport(String rid) {
        RequestUrl url = app.bindUrl("/recommend/revocation", false);
        HashMap<String, String> params = url.getParams();
        params.put("recordId", rid);
        Log.e("wz", "ajaxPost-@@-addReport" + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // Parsed as a raw TokenResult because only the code is read from this response.
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-DelReport" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    mActivity.longToast("撤销成功！");
                    MyCustomerActivity.isRefresh = true;
                    RecordActivity.isRefresh = true;
                    RecordDetailsActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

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
            case R.id.rd_txt_phone:
                // The trimmed label text is the number dialled; an empty label skips dialling.
                if (!TextUtils.isEmpty(rd_txt_phone.getText().toString().trim())) {
                    AppUtil.dialPhoneNumber(rd_txt_phone.getText().toString().trim(), mActivity);
                }
                break;
            case R.id.rd_txt_delStatus:
                // The dialog needs the top-level activity as its context
                Activity activity = this;
                // Walks up getParent() until it reaches the activity that has no parent.
                while (activity.getParent() != null) {
                    activity = activity.getParent();
                }

                PopupDialog.createMuilt(activity, "提示", "是否要取消【客户姓名】的报备记录?", new PopupDialog.PopupClickListener() {
                    @Override
                    public void onClick(int button) {
                        // Only button value 2 triggers the revocation, using the current rid; any
                        // other value does nothing here.
                        if (button == 2) {
                            DelReport(rid);
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {

        super.finish();
    }
}
