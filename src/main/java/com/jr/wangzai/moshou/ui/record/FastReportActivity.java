/*
 * Collects a customer's name, sex, phone, optional ID number and remark, and either submits them
 * with the chosen building projects as a quick report or saves them as a new customer, depending
 * on the "id" intent extra. onCreate reads that extra through initView and shows or hides the
 * project-picking and remark areas to match. Tapping the submit text runs checkInfo, then
 * addReport or addCustomer, which post to the server and branch on the reply code. Chosen projects
 * live in the shared list WidgetMessage.mList, which is cleared on create, on finish and after a
 * report succeeds.
 */
package com.jr.wangzai.moshou.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Floor.FloorSeclectAdapter;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.ReportFailEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;
import com.jr.wangzai.moshou.ui.fragment.CustomerFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ClearEditText;

import java.util.HashMap;

/**
 * 快速报备
 */
public class FastReportActivity extends ActionBarBaseActivity implements View.OnClickListener{
    /**
     * ids ==0 - 快速报备  ids !=0 - 新增客户
     * type:跳转Warning界面的type
     */

    public static String type="type";
    private ClearEditText et_customerName, et_phone, et_idcard;
    private EditText et_phone_first, et_phone_after,et_remarks;
    private TextView tv_remarksNum;
    private CheckBox ck_phone;
    private ListView fast_listView;
    private FloorSeclectAdapter fs_adapter;
    private RadioGroup radioGroup;//性别
    /**
     * Zero selects quick-report mode, and any other value of the "id" extra selects add-customer
     * mode; it is set in initView and read by onCreate, onActivityResult and onClick.
     */
    private int ids = 0;
    /**
     * Sex holds the checked radio button's text and is sent as "0" when it equals "男" and as "1"
     * otherwise.
     */
    private String phone = "", customerNamer = "", idcard = "",Sex = "男";

    private TextView txt_report_add;
    private LinearLayout hiddenPhone_layout,reportFloor_layout,remarks_layout;
    /**
     * Comma-joined project ids, rebuilt from mList on each submit tap and again from the report
     * reply before being passed on to ReportWarningActivity.
     */
    private  String  projectIds ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.fastreport_layout);
        setBackMode("返回", "快速报备");
        app.addTask("FastReportActivity", this);
        // Emptying the shared selection here means projects chosen on an earlier visit do not show
        // up or get submitted again.
        WidgetMessage.mList.clear();
        initView();

        if (ids==0){
            reportFloor_layout.setVisibility(View.VISIBLE);
            txt_report_add.setText("报备");
        }else{
            reportFloor_layout.setVisibility(View.GONE);
            remarks_layout.setVisibility(View.VISIBLE);
            txt_report_add.setText("保存客户");
            // In add-customer mode the remark box is made taller, 80dp converted to pixels for
            // this screen.
            et_remarks.setHeight(AppUtil.dip2px(mContext,80f));
        }
    }

    /**
     * Must run before the mode branch in onCreate, because it is what reads ids from the intent;
     * the title is set again here once the mode is known.
     */
    private void initView() {
        Intent data = getIntent();
        txt_report_add = (TextView) findViewById(R.id.txt_report_add);
        if (data != null) {
            ids = data.getIntExtra("id", 0);
        }
        setBackMode("返回", ids == 0 ? "快速报备" : "新增客户");
        reportFloor_layout = (LinearLayout)findViewById(R.id.fast_reportFloor_layout);
        hiddenPhone_layout = (LinearLayout)findViewById(R.id.hiddenPhone_layout);
        remarks_layout = (LinearLayout)findViewById(R.id.remarks_layout);
        reportFloor_layout.setOnClickListener(this);
        txt_report_add.setOnClickListener(this);
        fast_listView = (ListView) findViewById(R.id.fast_listview);
        et_customerName = (ClearEditText) findViewById(R.id.et_customerName);//客户姓名
        et_phone = (ClearEditText) findViewById(R.id.et_phone);//手机号码
        et_phone_first = (EditText) findViewById(R.id.et_phone_first);//手机号码
        et_phone_after = (EditText) findViewById(R.id.et_phone_after);//手机号码
        ck_phone = (CheckBox) findViewById(R.id.ck_phone); //隐藏 点击显示
        ck_phone.setOnClickListener(this);
        et_idcard = (ClearEditText) findViewById(R.id.et_idcard);//身份证
        et_remarks = (EditText)findViewById(R.id.et_remarks);
        tv_remarksNum = (TextView)findViewById(R.id.tv_remarksNum);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's label itself becomes Sex, so the mapping in the request
                // builders depends on the layout text being "男" for male.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                Sex = rb.getText().toString();
            }
        });
        et_phone_first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once three digits are typed in the prefix box, focus jumps to the suffix box so
                // the masked number can be typed without an extra tap.
                if (s.length() == 3) {
                    et_phone_after.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 50, for example "12/50"; this only counts
                // characters and limits nothing.
                tv_remarksNum.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true only when the name is present, the phone passes its check and the ID number is
     * empty or valid; every other path shows a toast and ends at the final return false.
     */
    private boolean checkInfo() {
        customerNamer = et_customerName.getText().toString().trim();
        idcard =et_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(customerNamer)) {
            longToast("请输入客户姓名");
        }else {
            // Checked means the full number field is shown, so the whole number is validated;
            // unchecked uses the masked prefix and suffix fields.
            if (ck_phone.isChecked()) {
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    longToast("请输入手机号");
                    return false;
                } else if (!AppUtil.isMobileNO(phone)) {
                    longToast(getResources().getString(R.string.phone_error));
                    return false;
                }
            } else {
                // The masked form is prefix + "****" + suffix, so "138" and "5678" give
                // "138****5678", which is 11 characters; shorter parts fail the length check
                // below.
                phone = et_phone_first.getText().toString().trim() + "****" + et_phone_after.getText().toString().trim();
                if (phone.length() < 11) {
                    longToast("请输入手机号");
                    return false;
                } else {
                    // Only the three-digit prefix is validated here, because the middle of the
                    // masked number is never entered.
                    if (!AppUtil.isMobileNOFirst(et_phone_first.getText().toString().trim()))  {
                        longToast("手机格式不正确!");
                        return false;
                    }
                }
            }

            // An invalid ID number shows a toast and falls through to return false; a blank one is
            // accepted.
            if (!idcard.equals("")) {
                if (!AppUtil.isIdCard(idcard)) {
                    longToast("请输入正确的身份证号!");
                }else{
                    return true;
                }
            }else{
                return true;
            }

        }
         return false;
    }

    /**
     * 添加客户
     */
    private void addCustomer(){
        // Posts to "/customer/add" with the fields checkInfo stored in phone, customerNamer and
        // idcard, so it must only run after checkInfo returns true.
        RequestUrl url = app.bindUrl("/customer/add",false);
        HashMap<String,String> params = url.getParams();
        params.put("customerMobile",phone); //客户手机号码
        params.put("customerName",customerNamer); //真实姓名
        params.put("customerSex",Sex.equals("男")?"0":"1"); //客户性别 0-男；1-女
        params.put("remark",et_remarks.getText().toString().trim()); //备注
        params.put("certCode",idcard); //身份证号
        Log.e("wz", "ajaxPost-@@-addCustomer"+params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                TokenResult<ReportFailEntity> noticeTokenResult = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ReportFailEntity>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-addCustomer"+object);
                // On success, static refresh flags are set on the customer list, the
                // report-customer screen and the main activity before this screen closes.
                if (noticeTokenResult.getCode().equals(Const.CODE_SUCCESS)){
                    longToast("新增用户成功！");
                    CustomerFragment.isRefresh = true;
                    ReportCustomerActivity.isRefresh = true;
                    MainActivity.isToCustomer = true;
                    finish();
                }else if (noticeTokenResult.getCode().equals("206")||noticeTokenResult.getCode().equals("207")){
                    Bundle bd = new Bundle();
                    bd.putSerializable("ReportFailEntity",noticeTokenResult.data);
                    bd.putString(type,"0");//单个客户操作
                    bd.putString("projectIds",projectIds);//跳转到报备失败界面
                    openActivity(ReportWarningActivity.class,bd);
                }else {
                    longToast(noticeTokenResult.message);
                }

            }
        });
    }

    /**
     * 添加报备
     */
    private void addReport(){
        // Unlike addCustomer, this sends an empty remark and ID number and the projectIds built in
        // onClick, so the remark and ID fields are not sent in report mode.
        RequestUrl url = app.bindUrl("/recommend/add",false);
        HashMap<String,String> params = url.getParams();
        params.put("customerMobile",phone); //客户手机号码
        params.put("customerName",customerNamer); //真实姓名
        params.put("customerSex",Sex.equals("男")?"0":"1"); //客户性别 0-男；1-女
        params.put("remark",""); //备注
        params.put("certCode",""); //身份证号
        params.put("projectIds",projectIds); //项目id列表
        params.put("customerIds",""); //用户id列表
        Log.e("wz", "ajaxPost-@@-addReport"+params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                TokenResult<ReportFailEntity> noticeTokenResult = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ReportFailEntity>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-addReport"+object);

                // The ids sent with the request are thrown away here and replaced by the projects
                // listed in the reply, so the warning screen gets the server's list.
                projectIds = "";
                // One project gives "a" with no comma. Two give "a,b," with a comma after each id.
                // A reply without data or without the list leaves it empty.
                for (int i = 0; noticeTokenResult.data != null && noticeTokenResult.data.cusProjectList != null
                        && i < noticeTokenResult.data.cusProjectList.size(); i++) {
                    FloorEntity entity =noticeTokenResult.data.cusProjectList.get(i);
                    if (noticeTokenResult.data.cusProjectList.size() ==1) {
                        projectIds = entity.projectId ;
                    } else {
                        projectIds = projectIds + entity.projectId + ",";
                    }
                }
                // On success the shared selection is cleared before finish, and finish clears it
                // again; RecordActivity is then opened in place of this screen.
                if (noticeTokenResult.getCode().equals(Const.CODE_SUCCESS)){
                    longToast("快速报备成功！");
                    CustomerFragment.isRefresh = true;
                    WidgetMessage.mList.clear();
                    finish();
                    openActivity(RecordActivity.class,null);

                }else if (noticeTokenResult.getCode().equals("206")){
                    Bundle bd = new Bundle();
                    bd.putSerializable("ReportFailEntity",noticeTokenResult.data);
                    bd.putString(type,"0");
                    bd.putString("projectIds",projectIds);//跳转到报备失败界面
                    openActivity(ReportWarningActivity.class,bd);
                    projectIds = "";
                }else  if (noticeTokenResult.getCode().equals("208")){
                    Bundle bd = new Bundle();
                    bd.putSerializable("ReportFailEntity",noticeTokenResult.data);
                    bd.putString(type,"2");
                    bd.putString("projectIds",projectIds);
                    openActivity(ReportWarningActivity.class,bd);
                    ReportCustomerActivity.isRefresh = true;
                    projectIds = "";
                }else  {
                    longToast(noticeTokenResult.getMessage());
                }


            }
        });
    }

    /**
     * These three overrides only pass through to the base class and add no behaviour of their own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 列表回调刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode, and rebuilds the list from whatever
        // WidgetMessage.mList holds when this screen regains control.
        Log.e("ActionBarBaseActivity", "onActivityResult@@: " + WidgetMessage.mList.size());
        // The project list is only shown in quick-report mode, where the picking area is visible.
        if (ids == 0) {
            // A new adapter is built each time instead of updating the old one, then the ListView
            // height is recalculated so it fits inside the surrounding layout.
            fs_adapter = new FloorSeclectAdapter(mContext, R.layout.floor_select_item, WidgetMessage.mList, 1);
            fast_listView.setAdapter(fs_adapter);
            AppUtil.setListViewHeight(fast_listView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_report_add:
                // Resetting first stops ids left over from an earlier reply or tap from being sent
                // with the new report.
                projectIds = "";
                if (ids == 0) {
                    if (checkInfo()){
                        // Builds the id string from the shared selection: one project gives "a"
                        // and two give "a,b," with a comma after each; an empty list leaves it
                        // blank, and that triggers the "pick a building" toast.
                        for (int i=0;i<WidgetMessage.mList.size();i++) {
                            FloorEntity entity =WidgetMessage.mList.get(i);
                            if (WidgetMessage.mList.size() ==1) {
                                projectIds = entity.projectId ;
                            } else {
                                projectIds = projectIds + entity.projectId + ",";
                            }
                        }
                        if (projectIds.equals("")){
                            longToast("请选择楼盘!");
                        }else {
                            addReport();
                        }
                    }
                }else{
                    if (checkInfo()){
                        addCustomer();
                    }

                }
                break;
            // Toggles between the full phone field and the masked prefix and suffix fields;
            // checkInfo reads whichever pair matches the checkbox state at submit time.
            case R.id.ck_phone:
                Log.e("ActionBarBaseActivity", "onClick: ck_phone"+ck_phone.isChecked() );
                if (ck_phone.isChecked()) {
                    et_phone.setVisibility(View.VISIBLE);
                    hiddenPhone_layout.setVisibility(View.GONE);
                } else {
                    et_phone.setVisibility(View.GONE);
                    hiddenPhone_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Opens the project picker with request code 11, and its result comes back through
            // onActivityResult.
            case R.id.fast_reportFloor_layout: {
                Bundle bd = new Bundle();
                bd.putString("type", "0");
                bd.putString("customerId", "");
                // isLock is set to false before the picker starts; this screen does not read it
                // again.
                WidgetMessage.isLock = false;
                startForResult(FloorSeclectActivity.class, bd, 11);
                // The shared list is emptied after startForResult returns, and onActivityResult
                // shows whatever the list holds once control comes back.
                WidgetMessage.mList.clear();
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing this screen clears the shared selection, including the finish calls
        // in the success branches, so the next report starts empty.
        WidgetMessage.mList.clear();
    }
}
