/*
 * Lists customers for a report, either as checkable rows (itemType 0) or with a delete icon in
 * place of the check box (any other itemType). Tapping a check box adds the row's customer to the
 * shared WidgetMessage.reportList or removes it, updates the count label on ReportCustomerActivity
 * and redraws the list. On each redraw in check mode, the box is set again from that shared list
 * by customerId. Row views are built once per position and kept in lmap, so a position gets back
 * its own view.
 */
package com.jr.wangzai.moshou.adapter.Record;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.models.WidgetMessage;
import com.jr.wangzai.moshou.ui.record.ReportCustomerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportCustomerAdapter extends ListBaseAdapter<CustomerEntity> {
	/**
	 * Keyed by list position. getView inflates a row only the first time a position is asked for
	 * and returns the stored view after that, without using the convertView passed in.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();//存放不同的item

	private int clickTemp = -1;
	//标识选择的Item

	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Set once by the constructor. 0 shows check boxes bound to reportList and hides the delete
	 * icon; any other value hides the check box and shows the delete icon.
	 */
	private int itemType = 0;

	@Override
	public void addItems(ArrayList list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public ReportCustomerAdapter(Context context, int resource, int type) {
		super(context, resource);
		this.itemType = type;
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
		// Final so the click listener below captures this row's customer.
		final CustomerEntity entity = mList.get(position);
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(mResource, null);
			holder.uname = (TextView) convertView.findViewById(R.id.txt_floorName);
			holder.number = (TextView) convertView.findViewById(R.id.fs_txt_customerNumber);
			holder.type = (TextView) convertView.findViewById(R.id.fs_txt_numberType);
			holder.checkBox = convertView.findViewById(R.id.fs_ck);
			holder.img_del = convertView.findViewById(R.id.fs_img_del);
			lmap.put(position, convertView);//装载item
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		// The type label stays hidden in both modes.
		holder.type.setVisibility(View.GONE);

		// The holder is stored on the check box, so the listener reaches the box through the
		// clicked view itself.
		holder.checkBox.setTag(holder);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewHolder holder = (ViewHolder) view.getTag();
				boolean isCheck = holder.checkBox.isChecked();
				Log.e("wz", "onClick: " + isCheck);
				// The box's state after the tap decides: checked appends this customer, unchecked
				// removes reportList entries whose customerId equals this one, so matching is by
				// id and not by object.
				if (isCheck) {
					WidgetMessage.reportList.add(entity);
				} else {
					for (int j = 0; j < WidgetMessage.reportList.size(); j++) {
						CustomerEntity item = WidgetMessage.reportList.get(j);
						if (item.customerId.equals(entity.customerId)) {
							WidgetMessage.reportList.remove(j);
						}
					}
				}
				// The label shows its prefix followed by the selection count, e.g. three selected
				// customers append 3.
				ReportCustomerActivity.txt_customerNum.setText("选择客户" + WidgetMessage.reportList.size());
				holder.checkBox.setChecked(!isCheck);
				// The redraw runs updateCheck for rows in check mode, so the box finally shows
				// whatever reportList now holds.
				notifyDataSetChanged();
			}
		});
		if (itemType == 0) {
			updateCheck(holder, entity);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.img_del.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.img_del.setVisibility(View.VISIBLE);
		}
		holder.uname.setText(entity.customerName);
		holder.number.setText(entity.customerMobile);
		return convertView;
	}

	class ViewHolder {
		TextView uname;
		TextView number;
		TextView type;
		CheckBox checkBox;
		ImageView img_del;
	}

	/**
	 * Clears the box first, then checks it if any reportList entry has the same customerId. Both
	 * customerId values must be non-null, since equals is called on the list entry's id.
	 */
	private void updateCheck(ViewHolder holder, CustomerEntity entity) {
		holder.checkBox.setChecked(false);
		for (CustomerEntity reportEntity : WidgetMessage.reportList) {
			if (reportEntity.customerId.equals(entity.customerId)) {
				holder.checkBox.setChecked(true);
			}
		}
	}
}
