/*
 * Binds CustomerEntity items into rows that show the name, the mobile number, a group letter
 * header, a call icon and a report icon. The header letter comes from each entity's title through
 * getAlpha, and it is shown only when it differs from the previous row's letter, so a list sorted
 * by title gets one header per group. getPositionForSection finds a row by getSortLetters so the
 * list can jump to a letter. The call icon dials through AppUtil. The report icon needs a bound
 * store code; it resets the static WidgetMessage state and then opens FloorSeclectActivity with
 * type "3" and the customer id.
 */
package com.jr.wangzai.moshou.adapter.Customer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;
import com.jr.wangzai.moshou.utils.AppUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CustomerAdapter extends ListBaseAdapter<CustomerEntity> {

    private EdusohoApp app;
    private ActionBarBaseActivity mActivity;

    /**
     * The given list becomes the backing list by reference, so addItems and updateListView act on
     * that same object.
     */
    public CustomerAdapter(Context context, int resource,
                           ArrayList<CustomerEntity> lists, ActionBarBaseActivity mActivity, EdusohoApp app) {
        super(context, resource);
        mList = lists;
        this.mActivity = mActivity;
        this.app = app;
    }

    /**
     * mList is not assigned here, so rows come from whatever ListBaseAdapter holds until
     * updateListView supplies a list.
     */
    public CustomerAdapter(Context context, int resource, ActionBarBaseActivity mActivity, EdusohoApp app) {
        super(context, resource);
        this.mActivity = mActivity;
        this.app = app;
    }


    @Override
    public void addItems(ArrayList list) {
        // Appends in place; when the list was passed in from outside, the caller's list grows too.
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Does a linear scan and returns the first match. Example: sort letters "b","c","c" with
        // section 'C' (67) gives 1, because "c" uppercases to 'C'. Every sortLetters value must be
        // non-empty for charAt(0).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 传入新的数据 刷新UI的方法
     */
    public void updateListView(ArrayList<CustomerEntity> list) {
        // Swaps the reference without copying, so later addItems calls append to the caller's
        // list.
        mList = list;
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
        final ViewHolder holder;
        // Inflates a row only when there is no recycled view, and caches the looked-up child views
        // in a ViewHolder stored as the row's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    mResource, null);
            holder.alpha = (TextView) view.findViewById(R.id.alpha);
            holder.name = (TextView) view.findViewById(R.id.txt_name);
            holder.number = (TextView) view.findViewById(R.id.txt_number);
            holder.img_report = (ImageView) view.findViewById(R.id.img_report);
            holder.img_call = (ImageView) view.findViewById(R.id.img_call);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset on every bind because a recycled row may carry state from another customer.
        holder.number.setVisibility(View.VISIBLE);

        final CustomerEntity entity = mList.get(i);
        holder.name.setText(entity.customerName);

        holder.number.setText(entity.customerMobile);

        // A masked number containing "*" hides the call icon. A null number leaves whatever
        // visibility the recycled row already had.
        if (entity.customerMobile != null) {
            if (entity.customerMobile.contains("*")) {
                holder.img_call.setVisibility(View.INVISIBLE);
            } else {
                holder.img_call.setVisibility(View.VISIBLE);
            }
        }
        // The listener is replaced on every bind so that the captured entity is always the one
        // shown in this row.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.customerMobile != null) {
                    AppUtil.dialPhoneNumber(entity.customerMobile, mActivity);
                }
            }
        });

        // 与前一项的分组字母比较，只有分组的第一项显示字母
        String currentStr = getAlpha(entity.customerName, entity.title);

        // The first row compares against " ", which getAlpha never returns, so its header always
        // shows. Example: titles "Amy","adam","Bob" give "A","A","B", so headers appear on rows 0
        // and 2 only.
        String previewStr = (i - 1 >= 0) ? getAlpha(entity.customerName, mList.get(i - 1).title) : " ";

        if (!previewStr.equals(currentStr)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.alpha.setVisibility(View.GONE);
        }

        holder.img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("wz", "ajaxPost-@@-getView" + mList.size());
                // An empty storeCode means no store is bound; the user gets a toast and no screen
                // opens.
                if (app.storeCode.equals("")) {
                    mActivity.longToast("请绑定门店");
                } else {
                    Bundle bd = new Bundle();
                    bd.putString("type", "3");
                    bd.putString("customerId", entity.customerId);
                    // Clears the shared static selection list and its lock before the floor
                    // selection screen starts.
                    WidgetMessage.mList.clear();
                    WidgetMessage.isLock = false;
                    mActivity.openActivity(FloorSeclectActivity.class, bd);
                }
            }
        });


        return view;
    }


    // 英文开头显示大写首字母，其他显示"#"
    private String getAlpha(String name, String str) {
        String Alpha;
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            Alpha = (c + "").toUpperCase();
            Log.e("wangzai", name + "==getAlpha: ==" + Alpha);
        } else {
            Alpha = "#";
        }
        return Alpha;
    }


    class ViewHolder {
        TextView name;
        ImageView img_call;
        TextView number;
        TextView alpha;
        ImageView img_report;
    }


}
