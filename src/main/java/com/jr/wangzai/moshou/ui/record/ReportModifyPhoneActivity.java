/*
 * Lets the user fill in the hidden middle four digits of customers' masked mobile numbers, then
 * files a report for those customers against the given projects. The customer list, project ids
 * and a type code come from the launching intent. Each row shows the known first three and last
 * four digits, with an edit box between them. Typing four digits writes the full number back into
 * the shared list through saveEdit. On submit, every customer's number is sent to the update
 * endpoint, and the report is posted only after those updates succeed; screens are then closed
 * according to the type.
 */
package com.jr.wangzai.moshou.ui.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.entity.ReportFailEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.fragment.CustomerFragment;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportModifyPhoneActivity extends ActionBarBaseActivity implements View.OnClickListener {
    private ListView listView;
    private ReportModifyPhoneAdapter mAdapter;
    private ArrayList<CustomerEntity> cusList = new ArrayList<CustomerEntity>(0);
    private TextView report_add;
    /**
     * Static, so the value read from the latest launching intent is shared by every instance. It
     * decides how addReport unwinds screens and whether customerId holds one id or a list of ids.
     */
    public static String type = "0";
    private String customerId = "";
    private String projectIds = "";
    /**
     * Counts successful customer updates in the current submit; addReport runs when it reaches the
     * customer count.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.report_modifyphone_layout);
        setBackMode("返回", "补全手机号");
        app.addTask("ReportModifyPhoneActivity", this);
        initView();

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

    private void initView() {
        Intent data = getIntent();
        if (data != null) {
            cusList = new ArrayList<CustomerEntity>(0);
            // The intent is expected to carry cusList; this extra replaces the empty list built on
            // the line above.
            cusList = (ArrayList<CustomerEntity>) data.getSerializableExtra("cusList");
            projectIds = data.getStringExtra("projectIds");
            type = data.getStringExtra(FastReportActivity.type);
        }
        Log.e("ActionBarBaseActivity", "initView: " + cusList.size());
        report_add = (TextView) findViewById(R.id.txt_report_add);
        report_add.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter holds this same list object, so numbers written by saveEdit are the ones
        // read at submit.
        mAdapter = new ReportModifyPhoneAdapter(mContext, R.layout.report_modifyphone_item, cusList);
        listView.setAdapter(mAdapter);
        AppUtil.setListViewHeight(listView);
    }

    /**
     * Posts the report for projectIds and the customerId string built in onClick. It is called
     * only from updateCustomerInfo, after the counted customer updates have succeeded.
     */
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
                // Any code other than Const.CODE_SUCCESS shows the server's message and leaves
                // this screen open.
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    longToast("报备成功！");
                    finish();
                    // Type picks which earlier screens are closed, by their task names. 0 or 2
                    // closes the warning, customer and fast report screens and opens
                    // RecordActivity; 1 closes only the warning screen; any other value closes the
                    // warning and floor selection screens.
                    if (type.equals("0") || type.equals("2")) {
                        app.appFinish("ReportWarningActivity");
                        app.appFinish("ReportCustomerActivity");
                        app.appFinish("FastReportActivity");
                        openActivity(RecordActivity.class, null);
                    } else if (type.equals("1"))
                        app.appFinish("ReportWarningActivity");
                    else {
                        app.appFinish("ReportWarningActivity");
                        app.appFinish("FloorSeclectActivity");
                    }
                    // Flags the customer list fragment to reload.
                    CustomerFragment.isRefresh = true;

                } else
                    longToast(result.getMessage());
            }
        });
    }


    /**
     * Sends one customer's completed mobile to the update endpoint. cusCount is the total number
     * of customers, so the report is posted only on the success that brings count up to it. On
     * failure, the customer id is stored in the adapter so its row can be drawn with a red edit
     * box.
     */
    private void updateCustomerInfo(final String cusid, String mobile, final int cusCount) {
        RequestUrl url = app.bindUrl("/customer/update", false);
        HashMap<String, String> params = url.getParams();
        params.put("customerId", cusid);
        params.put("customerMobile", mobile);
        Log.e("wz", "ajaxPost-@@-updateCustomerInfo" + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-updateCustomerInfo" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    CustomerFragment.isRefresh = true;
                    count++;
                    if (count == cusCount)
                        addReport();
                } else {
                    longToast("客户已存在,请更换手机号!");
                    // setSeclect stores the id that ViewHolder compares when a row is built, and
                    // the refresh asks the list to build its rows again.
                    mAdapter.setSeclect(cusid);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Row adapter for the customers; each inflated row gets a ViewHolder that wires its
     * middle-digit box to a TextSwitcher.
     */
    public class ReportModifyPhoneAdapter extends ListBaseAdapter<CustomerEntity> {
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        /**
         * Id of the customer whose update failed; rows built for that customer get a red outline.
         */
        private String cusid = "";

        public ReportModifyPhoneAdapter(Context context, int resource) {
            super(context, resource);
        }

        public ReportModifyPhoneAdapter(Context context, int resource, ArrayList<CustomerEntity> mLists) {
            super(context, resource);
            this.mContext = context;
            this.mResource = resource;
            this.mList = mLists;
        }

        public void setSeclect(String cusid) {
            this.cusid = cusid;
        }

        @Override
        public void addItems(ArrayList list) {
            this.mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null && mList.size() > 0 ? mList.size() : mList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final CustomerEntity item = mList.get(i);

            View root;
            ViewHolder holder;
            // A row is inflated only when lmap has no view for the position; otherwise the stored
            // view and its holder are used.
            if (lmap.get(i) == null) {
                root = LayoutInflater.from(mContext).inflate(
                        mResource, null);
                holder = new ViewHolder(root, i, item);

                holder.name = (TextView) root.findViewById(R.id.txt_customerName);
                holder.firstPhone = (TextView) root.findViewById(R.id.txt_firstPhone);
                holder.afterPhone = (TextView) root.findViewById(R.id.txt_afterPhone);
                root.setTag(holder);
            } else {
                root = lmap.get(i);
                holder = (ViewHolder) root.getTag();
            }

            holder.name.setText(item.customerName);
            // Needs a mobile of at least 11 characters. For a masked value like 138****5678, the
            // first field shows 138 and the last shows 5678, leaving the four middle characters to
            // be typed.
            holder.firstPhone.setText(item.customerMobile.substring(0, 3));
            holder.afterPhone.setText(item.customerMobile.substring(7, 11));
            return root;
        }

        /**
         * Watches one row's middle-digit box and rebuilds the full number whenever the box holds
         * exactly four characters.
         */
        class TextSwitcher implements TextWatcher {
            private ViewHolder mHolder;

            public TextSwitcher(ViewHolder mHolder) {
                this.mHolder = mHolder;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position comes from the tag set in the ViewHolder constructor.
                int position = (Integer) mHolder.et_midPhone.getTag();
                if (s.length() == 4) {
                    // For example, 138 + 1234 + 5678 gives 13812345678, which replaces the masked
                    // value in cusList.
                    String mobile = mHolder.firstPhone.getText().toString() + s.toString() + mHolder.afterPhone.getText().toString();
                    Log.e("ActionBarBaseActivity", mobile + "saveEditData: " + s.toString());
                    saveEdit(position, mobile);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        }


        /**
         * Built once per inflated row: it finds the edit box, tags it with the row position and
         * attaches the watcher. The red outline is therefore decided only when the row is
         * inflated.
         */
        class ViewHolder {
            TextView name, firstPhone, afterPhone;
            EditText et_midPhone;

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public ViewHolder(View itemView, int position, CustomerEntity item) {

                et_midPhone = (EditText) itemView.findViewById(R.id.et_midPhone);
                if (cusid.equals(item.customerId))
                    et_midPhone.setBackground(getResources().getDrawable(R.drawable.red_line_radius));
                et_midPhone.setTag(position);
                et_midPhone.addTextChangedListener(new TextSwitcher(this));

            }

        }
    }

    /**
     * Writes the mobile into the customer at index pos; a pos outside the list changes nothing.
     */
    public void saveEdit(int pos, String mobile) {
        for (int i = 0; i < cusList.size(); i++) {
            if (i == pos) {
                cusList.get(i).setCustomerMobile(mobile);
                Log.e("ActionBarBaseActivity", cusList.get(i).customerId + "==" + cusList.get(i).customerName + "===" + cusList.get(i).getCustomerMobile() + "onClick: saveEdit");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_report_add:
                customerId = "";
                // Masked numbers must be completed before submitting
                for (CustomerEntity c : cusList) {
                    if (c.getCustomerMobile().contains("*")) {
                        longToast("请补全手机号!");
                        return;
                    }
                }
                // For type 1, customerId collects every id with a trailing comma, e.g. a,b,. For
                // other types it is overwritten on each pass and ends up holding only the last
                // customer's id.
                for (CustomerEntity item : cusList) {
                    customerId += item.customerId + ",";
                    Log.e("ActionBarBaseActivity", item.customerId + "==" + item.customerName + "===" + item.getCustomerMobile() + "onClick: " + customerId);
                    if (!type.equals("1")) {
                        customerId = item.customerId;

                    }
                    // The counter is zeroed before each request is sent; every successful response
                    // increments it toward cusList.size().
                    count = 0;
                    updateCustomerInfo(item.customerId, item.getCustomerMobile(), cusList.size());
                }

                break;

            default:
                break;
        }
    }

}
