/*
 * Lists customers for the project ids given in the "pid" extra and submits the selected ones as a
 * batch through "/recommend/add". The selection lives in the static WidgetMessage.reportList,
 * which onCreate and initWarningActivity clear so that picks from an earlier visit are not reused.
 * When the Report label is tapped, the selected customer ids are joined and posted. A success code
 * closes the screen, codes 206, 207 and 208 open ReportWarningActivity, and any other code shows
 * the server message. The static isRefresh flag makes onResume reload the list from the start
 * after a return from the warning screen.
 */
package com.jr.wangzai.moshou.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Record.ReportCustomerAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.ReportFailEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import java.util.HashMap;

import library.PullToRefreshBase;

public class ReportCustomerActivity extends ActionBarBaseActivity implements View.OnClickListener {

    /**
     * Set by initWarningActivity and read and cleared in onResume, so the reload happens once for
     * each time the flag is set.
     */
    public static boolean isRefresh = false;

    protected RefreshListWidget listview;
    private ReportCustomerAdapter mAdapter;
    private ImageView img_back, img_add;
    /**
     * Static, so these fields hold the views of the most recently created instance and other
     * classes can reach them.
     */
    public static TextView txt_customerNum, txt_report;

    /**
     * customerId is rebuilt on each Report tap as a comma-joined id list; projectIds comes from
     * the "pid" extra and is sent with both requests.
     */
    private String customerId = "", projectIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The translucent status bar flag is added before setContentView.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.report_customer_layout);
        WidgetMessage.reportList.clear();
        setBackMode("返回", "报备客户");

        app.addTask("ReportCustomerActivity", this);
        initView();

    }

    private void initView() {
        Intent data = getIntent();
        if (data != null) {
            projectIds = data.getStringExtra("pid");
        }
        listview = (RefreshListWidget) findViewById(R.id.question_list);
        listview.setEmptyText(new String[]{"暂无数据"}, R.drawable.empty_icon);
        mAdapter = new ReportCustomerAdapter(mActivity, R.layout.floor_select_item, 0);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The listener is attached before the first load so that pull gestures during that load
        // are handled.
        refushListener();
        getCustomerListDatas(0);

        txt_customerNum = (TextView) findViewById(R.id.txt_customerNum);
        txt_report = (TextView) findViewById(R.id.txt_report);
        img_back = (ImageView) findViewById(R.id.customer_img_back);
        img_add = (ImageView) findViewById(R.id.customer_img_add);
        img_back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        txt_report.setOnClickListener(this);

    }

    public void refushListener() {
        listview.setUpdateListener(new RefreshListWidget.UpdateListener() {
            @Override
            public void update(PullToRefreshBase<ListView> refreshView) {
                // A pull-up passes the widget's current start offset; a pull-down in refresh
                // reloads from 0.
                getCustomerListDatas(listview.getStart());
            }

            @Override
            public void refresh(PullToRefreshBase<ListView> refreshView) {
                getCustomerListDatas(0);
            }
        });
    }

    public void getCustomerListDatas(final int start) {
        RequestUrl url = app.bindUrl("/project/un/recommend/customer/list", false);
        HashMap<String, String> params = url.getParams();
        params.put("recordProjectId", projectIds);
        Log.e("ActionBarBaseActivity", "getCustomerListDatas: " + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResultEntity<CustomerEntity> result = app.gson.fromJson(object, new TypeToken<TokenResultEntity<CustomerEntity>>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-getCustomerListDatas" + object);

                // Called before the code check so the pull indicator also stops when the server
                // reports a failure.
                listview.onRefreshComplete();
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    listview.pushData(result.data);
                    listview.setStart(result.data.size(), result.data.size());
                }
            }
        });
    }

    private void addReport() {
        RequestUrl url = app.bindUrl("/recommend/add", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectIds", projectIds);
        params.put("customerIds", customerId);
        Log.e("wz", "ajaxPost-@@-addReport" + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResult<ReportFailEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<ReportFailEntity>>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-addReport" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    longToast("报备成功！");
                    ReportCustomerActivity.this.finish();

                } else if (result.getCode().equals("206") || result.getCode().equals("207")) {
                    initWarningActivity("1", result.data);
                } else if (result.getCode().equals("208")) {
                    initWarningActivity("2", result.data);
                } else {
                    longToast(result.message);
                }
            }
        });
    }

    private void initWarningActivity(String type, ReportFailEntity data) {
        Bundle bd = new Bundle();
        bd.putSerializable("ReportFailEntity", data);
        // Uses FastReportActivity.type as the bundle key, so the warning screen must read the type
        // under that same constant.
        bd.putString(FastReportActivity.type, type);
        bd.putString("projectIds", projectIds);
        openActivity(ReportWarningActivity.class, bd);
        // Raising the flag and clearing the selection make the list reload with nothing
        // pre-selected when this screen resumes.
        isRefresh = true;
        WidgetMessage.reportList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            getCustomerListDatas(0);
            isRefresh = false;
        }

        // The action bar is hidden on every resume; navigation goes through the customer_img_back
        // and customer_img_add images.
        mActivity.hideActionBar();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ActionBarBaseActivity", "onActivityResult@@: " + WidgetMessage.mList.size());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_img_back:
                finish();
                break;
            case R.id.customer_img_add:
                Bundle bundle = new Bundle();
                // Opens FastReportActivity with an "id" of 1.
                bundle.putInt("id", 1);
                openActivity(FastReportActivity.class, bundle);
                break;
            case R.id.txt_report:
                customerId = "";
                // Each id is followed by a comma. Example: selected ids 12 and 15 give "12,15,".
                for (int i = 0; i < WidgetMessage.reportList.size(); i++) {
                    customerId += WidgetMessage.reportList.get(i).customerId + ",";
                }
                // An empty selection shows a prompt and sends no request.
                if (customerId.equals("")) {
                    longToast("请先选择客户");
                } else {
                    addReport();
                }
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
