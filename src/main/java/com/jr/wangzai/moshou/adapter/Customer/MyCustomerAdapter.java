/*
 * Shows recommended customers with their name, mobile number, verification status, a call icon and
 * a revoke link. The icon dials the number through AppUtil. The revoke link posts the row's
 * recordId to "/recommend/revocation" through the activity's ajaxPost, and on a success code it
 * removes matching entries from mList and refreshes the list. The constructor does not set mList,
 * so rows come from addItems appending to the list ListBaseAdapter holds.
 */
package com.jr.wangzai.moshou.adapter.Customer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCustomerAdapter extends ListBaseAdapter<CustomerEntity> {

    private ActionBarBaseActivity mActivity;

    public MyCustomerAdapter(Context context, int resource, ActionBarBaseActivity mActivity) {
        super(context, resource);
        this.mActivity = mActivity;
    }

    @Override
    public void addItems(ArrayList list) {
        mList.addAll(list);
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Log.e("wz", "onClick:===txt_delReport " + mList.size());
        final ViewHolder holder;
        // Fetched before the holder and declared final so the click listeners below can capture
        // it.
        final CustomerEntity entity = mList.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(mResource, null);
            holder.uname = (TextView) view.findViewById(R.id.customer_txt_Name);
            holder.phone = (TextView) view.findViewById(R.id.customer_txt_Phone);
            holder.status = (TextView) view.findViewById(R.id.customer_txt_ifReport);
            holder.txt_delReport = (TextView) view.findViewById(R.id.customer_txt_delReport);
            holder.img_call = (ImageView) view.findViewById(R.id.fs_img_del);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        holder.uname.setText(entity.customerName);
        holder.phone.setText(entity.customerMobile);
        holder.status.setText(entity.getVerifyStatus());
        // The icon is set on every bind, whether the row was just inflated or recycled.
        holder.img_call.setImageDrawable(mContext.getResources().getDrawable(R.drawable.contactus_icon));

        // Listeners are replaced on every bind, so a recycled row revokes the record it currently
        // shows.
        holder.txt_delReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("wz", "onClick:===txt_delReport " + i);
                DelReport(entity.recordId);
            }
        });
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.customerMobile != null) {
                    AppUtil.dialPhoneNumber(entity.customerMobile, mActivity);
                }
            }
        });
        return view;
    }

    /**
     * Callers pass the tapped row's recordId; the removal below matches on this id, not on a
     * position.
     */
    private void DelReport(final String rid) {
        RequestUrl url = mActivity.app.bindUrl("/recommend/revocation", false);
        HashMap<String, String> params = url.getParams();
        // The recordId goes into the parameter map that comes from the bound RequestUrl, so the
        // posted request carries it along with that url's own parameters.
        params.put("recordId", rid);

        Log.e("wz", "ajaxPost-@@-addReport" + params.toString());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // The raw response is parsed with the app's shared Gson into a TokenResult, whose
                // code decides the outcome.
                TokenResult result = mActivity.app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-DelReport" + object);
                // Only the success code changes anything. Any other code gives no feedback to the
                // user from this callback.
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    mActivity.longToast("撤销成功！");
                    // Matching by recordId rather than index means the revoked row is found even
                    // if the list changed while the request was pending.
                    for (int i = 0; i < mList.size(); i++) {
                        if (rid.equals(mList.get(i).recordId)) {
                            mList.remove(i);
                        }
                    }
                    // Refreshes once after the loop, so the removed rows disappear in a single
                    // redraw.
                    notifyDataSetChanged();
                }
            }
        });
    }

    class ViewHolder {
        TextView uname;
        ImageView img_call;
        TextView phone;
        TextView status;
        TextView txt_delReport;
    }
}
