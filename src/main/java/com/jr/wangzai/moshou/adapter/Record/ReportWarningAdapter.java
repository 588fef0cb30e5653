/*
 * Lists customers whose report was turned back, one row each with name, mobile and a message
 * chosen from the entity's repeat code. Rows come from mList, either given whole by the
 * three-argument constructor or appended through addItems. getView fills a holder from the entity
 * at that position.
 */
package com.jr.wangzai.moshou.adapter.Record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportWarningAdapter extends ListBaseAdapter<CustomerEntity> {


	HashMap<Integer, View> lmap = new HashMap<Integer, View>();//存放不同的item

	@Override
	public void addItems(ArrayList list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public ReportWarningAdapter(Context context, int resource) {
		super(context, resource);
	}

	/**
	 * mList becomes the caller's own list object, so later addItems calls also add to the list the
	 * caller holds.
	 */
	public ReportWarningAdapter(Context context, int resource, ArrayList<CustomerEntity> mLists) {
		super(context, resource);
		mContext = context;
		mResource = resource;
		mList = mLists;
	}

	@Override
	public int getCount() {
		if (mList != null && mList.size() > 0) {
			return mList.size();
		}
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Not final because no listener needs it, unlike the customer adapter.
		CustomerEntity entity = mList.get(position);
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			holder.name = (TextView) convertView.findViewById(R.id.txt_customerName);
			holder.phone = (TextView) convertView.findViewById(R.id.txt_customerNumber);
			holder.message = (TextView) convertView.findViewById(R.id.txt_message);
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(entity.customerName);
		holder.phone.setText(entity.customerMobile);
		// customerMobile must be non-null, as equals is called on it. An empty number hides the
		// phone view, and the else branch shows it again.
		if (entity.customerMobile.equals("")) {
			holder.phone.setVisibility(View.GONE);
		} else {
			holder.phone.setVisibility(View.VISIBLE);
		}
		// repeat 0 puts the customer's states text after a fixed prefix, 2 shows a fixed message,
		// and any other value, e.g. 1, falls to the last fixed message.
		if (entity.repeat == 0) {
			holder.message.setText("该客户" + entity.states);
		} else if (entity.repeat == 2) {
			holder.message.setText("楼盘不在报备期内");
		} else {
			holder.message.setText("楼盘仅支持全号报备");
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView phone;
		TextView message;
	}
}
