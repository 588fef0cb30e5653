/*
 * Lists FloorEntity projects either for choosing (itemType 0, with a checkbox and a report-number
 * rule) or as a chosen result (itemType 1, with a delete icon). The current selection lives in the
 * static WidgetMessage.mList, which is shared with other screens. Ticking adds to that list,
 * unticking or deleting removes entries by projectId, and each bind re-derives the checkbox state
 * from it. Row views are cached per position in lmap rather than recycled. When
 * WidgetMessage.isLock is set, a tick replaces the whole selection and itemID marks the chosen
 * row.
 */
package com.jr.wangzai.moshou.adapter.Floor;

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
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.models.WidgetMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 楼盘选择  适配器
 */

public class FloorSeclectAdapter extends ListBaseAdapter<FloorEntity> {

	/**
	 * Leaves itemType at 0 and uses the list set up by the superclass.
	 */
	public FloorSeclectAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	// 按位置缓存的条目视图
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	 
	 /**
	  * Chooses which controls each row shows in getView.
	  */
	 private int itemType = 0; //0为選擇列表 1為結果列表
	 
	/**
	 * Keeps a reference to the caller's list, so addItems appends to that same list object.
	 */
	public FloorSeclectAdapter(Context context, int Resource, ArrayList<FloorEntity> mLists,int type) {
		super(context, Resource);
		itemType = type;
        mContext = context;
        mResource = Resource;
        mList = mLists;
	}
	
	@Override
	public void addItems(ArrayList list) { 					// 刷新
		mList.addAll(list);
		Log.e("a", "onClick: ==addItems"+mList.size());
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Both branches return mList.size(), so an empty list gives 0 and a null list throws
		// NullPointerException.
		int ret = 0;
		if(mList != null && mList.size() > 0){
			ret = mList.size();
        }else{
        	ret = mList.size();
        }
		return ret;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	
	/**
	 * The position ticked last in single-select mode, or -1 if there is none. Its row skips
	 * updateCheck, so the checkbox keeps the state from the user's tap.
	 */
	private int itemID = -1;
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final FloorEntity entity = mList.get(i); // 得到数据
		final ViewHolder vh;

		
		// Ignores the recycled view argument and reuses the view cached for this position. Each
		// position inflates once and is then rebound with the current entity.
		if (lmap.get(i) == null) {
			vh = new ViewHolder();
			
			view = LayoutInflater.from(mContext).inflate(mResource, null);
			
			vh.uname = (TextView) view.findViewById(R.id.txt_floorName);
			vh.numberType = (TextView) view.findViewById(R.id.fs_txt_numberType);
			vh.brokerage = (TextView) view.findViewById(R.id.fs_txt_customerNumber);
			vh.checkBox = (CheckBox) view.findViewById(R.id.fs_ck);
			vh.img_del = (ImageView) view.findViewById(R.id.fs_img_del);

			lmap.put(i, view);
			view.setTag(vh);
		} else {
			view = lmap.get(i);
			vh = (ViewHolder) view.getTag();
		}
		// The click listener reads this tag to get back the holder of the tapped row.
		vh.checkBox.setTag(vh);
		vh.brokerage.setTag(vh);
		
		if(itemType == 0){
			vh.checkBox.setVisibility(View.VISIBLE);
			vh.img_del.setVisibility(View.GONE);
			// "0" means a full number is required, "1" means either form is accepted, and any
			// other value means a hidden number. A null reportNumber throws.
			if(entity.reportNumber.equals("0")){
				vh.numberType.setText("须全号报备");
    		}else if (entity.reportNumber.equals("1")) {
    			vh.numberType.setText("全号隐号皆可");
    		}else {
    			vh.numberType.setText("须隐号报备");
    		}
		}else{
			vh.checkBox.setVisibility(View.GONE);
			vh.img_del.setVisibility(View.VISIBLE);
		}
		
		
		// Rows other than itemID are checked from the shared selection, so a rebuilt or refreshed
		// list keeps the picked projects ticked. After a single-select click, notifyDataSetChanged
		// rebinds every row, so only itemID stays checked.
		if (itemID != i) {

			updateCheck(vh, entity);
		}
		
		// Replaced on each bind so that the captured entity matches the current data at this
		// position.
		vh.img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The j-- after each removal re-checks the shifted element, so every entry with
				// the same projectId is removed. The list is refreshed once per removal.
				for (int j = 0; j<WidgetMessage.mList.size(); j++) {
					FloorEntity mEntity = WidgetMessage.mList.get(j);
					if( mEntity.projectId.equals(entity.projectId) ){
						WidgetMessage.mList.remove(j--);
						
						notifyDataSetChanged();
					} 
				}
			}
		});
		
		vh.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();

				boolean isCheck = holder.checkBox.isChecked();
				Log.e("a", isCheck+"onClick: ==holder.checkBox"+i);
				if (isCheck) {
					
					// 单选
					if(WidgetMessage.isLock){
						// The clear happens before the add below, so in single-select mode the
						// shared list ends up holding only this entity.
						WidgetMessage.mList.clear();
						itemID = i;
	                	notifyDataSetChanged();
					}
					
					WidgetMessage.mList.add(entity);
				} else {
					// Unticking removes every selection entry with the same projectId, so
					// duplicates do not survive.
					for (int j = 0; j<WidgetMessage.mList.size(); j++) {
						FloorEntity mEntity = WidgetMessage.mList.get(j);
						if( mEntity.projectId.equals(entity.projectId) ){
							WidgetMessage.mList.remove(j--);
						} 
					}
				}
				

			}
		});

		
		vh.uname.setText(entity.projectName);
		// This runs after updateCheck, so the "0000" that updateCheck writes for selected rows is
		// overwritten by the entity's brokerage.
		vh.brokerage.setText(entity.brokerage);
		return view;

	}

	public class ViewHolder {
		TextView uname;
		TextView numberType;
		TextView brokerage;
		ImageView img_del;
		public CheckBox checkBox;
	}
	
	/**
	 * Clears the checkbox first, then ticks it if any selected entry shares this projectId.
	 * Without the reset, a reused row could keep a stale tick.
	 */
	private void updateCheck(ViewHolder holder, FloorEntity entity) {
		
		holder.checkBox.setChecked(false);
		
		if(WidgetMessage.mList.size()>0){
			for (FloorEntity mEntity : WidgetMessage.mList) {
				
				if( mEntity.projectId.equals(entity.projectId) ) 
				{
					holder.checkBox.setChecked(true);
					holder.brokerage.setText("0000");
				}
				Log.e("a", mEntity.projectId+"onClick: =$$$"+holder.checkBox.isChecked()+"=updateCheck"+entity.projectId);
				
			}
		}
	}
	
}
