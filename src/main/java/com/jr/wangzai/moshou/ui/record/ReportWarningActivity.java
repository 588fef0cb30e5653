/*
 * Shows the outcome of a report that partly failed: success and failure counts, plus a list of
 * rows built from the failure entity passed in the intent. The type code from the intent decides
 * which failure lists become rows and whether the button for completing phone numbers stays
 * visible. That button forwards the customers, the type and the project ids to
 * ReportModifyPhoneActivity. The exit button closes this screen and the customer report screen.
 */
package com.jr.wangzai.moshou.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Record.ReportWarningAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.ReportFailEntity;
import com.jr.wangzai.moshou.entity.ReportRepeatEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;

import java.util.ArrayList;

public class ReportWarningActivity extends ActionBarBaseActivity implements View.OnClickListener {
private Intent data;
private TextView txt_modifyPhone,txt_exit,sucNumber,cusFailNumber;
private ListView listView;
    private ReportWarningAdapter mAdapter;
private ReportFailEntity entity;
    /**
     * Static and overwritten from each launching intent. 1 shows customer rows, 0 and 3 show
     * cusProjectList rows, and 2 shows timProjectList rows followed by cusProjectList rows.
     */
    public static String type = "0";
    private String projectIds = "";


    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    setContentView(R.layout.report_warning_layout);
    setBackMode("返回","报备提示");
    app.addTask("ReportWarningActivity", this);
    initView();
}

    private void initView(){
        data=getIntent();
        if (data!=null){
            entity= (ReportFailEntity) data.getSerializableExtra("ReportFailEntity");
           projectIds = data.getStringExtra("projectIds");
            type = data.getStringExtra(FastReportActivity.type);

        }
        txt_modifyPhone= (TextView) findViewById(R.id.warning_txt_modifyPhone);
        txt_exit= (TextView) findViewById(R.id.warning_txt_exit);
        sucNumber= (TextView) findViewById(R.id.txt_sucNumber);
        cusFailNumber= (TextView) findViewById(R.id.txt_cusFailNumber);
        // 点击事件
        txt_modifyPhone.setOnClickListener(this);
        txt_exit.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        mAdapter=new ReportWarningAdapter(mContext,R.layout.report_warning_item,getDatas());
        listView.setAdapter(mAdapter);
        AppUtil.setListViewHeight(listView);
    }

    /**
     * Builds the adapter rows and fills the two count labels. Project failures become name-only
     * CustomerEntity rows with an empty mobile, and repeat 2 marks timProjectList rows. For every
     * type, disList entries are appended with repeat 0 and their verify status.
     */
    private ArrayList<CustomerEntity> getDatas() {
        ArrayList<CustomerEntity> mList = new ArrayList<CustomerEntity>(0);
        if (entity != null) {

            sucNumber.setText(entity.suc + "个报备成功");
            cusFailNumber.setText(entity.fai + "个报备失败");
            // The button starts visible; later steps may hide it.
            txt_modifyPhone.setVisibility(View.VISIBLE);
            if (type.equals("1")) {
                mList.addAll(entity.cusList);
            } else if (type.equals("0") || type.equals("3")) {
                for (FloorEntity item : entity.cusProjectList) {
                    CustomerEntity cusEntity = new CustomerEntity();
                    cusEntity.customerName = item.projectName;
                    cusEntity.customerMobile = "";
                    mList.add(cusEntity);
                }
            } else if (type.equals("2")) {
                // Hidden when timProjectList has any entry, but any cusProjectList entry below
                // shows it again.
                if (entity.timProjectList.size() != 0)
                    txt_modifyPhone.setVisibility(View.GONE);
                for (FloorEntity item : entity.timProjectList) {
                    CustomerEntity cusEntity = new CustomerEntity();
                    cusEntity.customerName = item.projectName;
                    cusEntity.customerMobile = "";
                    cusEntity.repeat = 2;
                    mList.add(cusEntity);
                }
                for (FloorEntity item : entity.cusProjectList) {
                    CustomerEntity cusEntity = new CustomerEntity();
                    cusEntity.customerName = item.projectName;
                    cusEntity.customerMobile = "";
                    mList.add(cusEntity);
                    txt_modifyPhone.setVisibility(View.VISIBLE);

                }
            }
            // When disList has entries and cusList is empty, the button is hidden, overriding the
            // earlier steps.
            if (entity.disList.size() != 0) {
                if (entity.cusList.size() == 0)
                    txt_modifyPhone.setVisibility(View.GONE);
                for (ReportRepeatEntity repEntity : entity.disList) {
                    CustomerEntity cusEntity = new CustomerEntity();
                    cusEntity.customerId = repEntity.customerId;
                    cusEntity.customerName = repEntity.customerName;
                    cusEntity.customerMobile = repEntity.customerMobile;
                    cusEntity.states = repEntity.getVerifyStatus();
                    cusEntity.repeat = 0;
                    mList.add(cusEntity);
                }
            }

        }
        Log.e("ActionBarBaseActivity", entity.cusList.size() + "getDatas: " + mList.size());
        return mList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warning_txt_modifyPhone:
                if (entity != null) {
                    Bundle bd = new Bundle();
                    ArrayList<CustomerEntity> mList = new ArrayList<CustomerEntity>(0);
                    // Type 1 forwards the whole customer list. Other types forward a list holding
                    // only the first customer, so cusList needs at least one entry.
                    if (type.equals("1")) {
                        bd.putSerializable("cusList", entity.cusList);
                    } else if (entity.cusList != null) {
                        for (int i = 0; i < 1; i++) {
                            mList.add(entity.cusList.get(0));
                            bd.putSerializable("cusList", mList);
                        }
                    }
                    // Type and projectIds are passed on so the next screen can post the report and
                    // close the right screens.
                    bd.putString(FastReportActivity.type, type);
                    bd.putString("projectIds", projectIds);
                    Log.e("ActionBarBaseActivity", "initView: ==" + "onClick" + entity.cusList.size());

                    openActivity(ReportModifyPhoneActivity.class, bd);
                }

                break;
            case R.id.warning_txt_exit:
                // Closes this screen and the task registered as ReportCustomerActivity.
                finish();
                 app.appFinish("ReportCustomerActivity");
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
