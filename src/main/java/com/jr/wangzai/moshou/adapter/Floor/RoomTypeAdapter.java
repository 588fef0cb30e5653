/*
 * Lists HouseEntity floor plans with a name, a price, a structure and area, and an image loaded
 * through ImageLoader. Row views are recycled through the standard convertView and ViewHolder tag
 * pattern. With type 1, area and structure are shown separately, and tapping the image opens the
 * activity's imageBrower with the row position and every houseUrl in list order. Any other type
 * merges structure and area into one text.
 */
package com.jr.wangzai.moshou.adapter.Floor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.ListBaseAdapter;
import com.jr.wangzai.moshou.entity.HouseEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RoomTypeAdapter extends ListBaseAdapter<HouseEntity> {
	/**
	 * Set only by the six-argument constructor. Otherwise it stays null and is passed to
	 * ImageLoader as null.
	 */
	public DisplayImageOptions options;
    
    // 数据集合
    private ArrayList<HouseEntity> mList; 
    /**
     * Gives access to imageBrower for the image click.
     */
    private ActionBarBaseActivity mActivity;
    private int type=1; //1: 显示面积，点击图片查看大图   其他：面积与结构合并显示

	public RoomTypeAdapter(Context context, int Resource) {
		super(context, Resource);
	}
	

	/**
	 * Points this class's mList, which shadows the superclass field, at the superclass list.
	 */
	public RoomTypeAdapter(Context context, int Resource, ActionBarBaseActivity mActivity) {
		super(context, Resource);
		mList = super.mList;
		this.mActivity = mActivity;
	}
	
	/**
	 * Uses the caller's list directly, so addItems appends to that same object.
	 */
	public RoomTypeAdapter(Context context, int Resource, ArrayList<HouseEntity> mLists, 
			DisplayImageOptions options, int type, ActionBarBaseActivity mActivity) {
		super(context, Resource);
		mList = mLists;
		this.options = options;
		this.type = type;
		this.mActivity = mActivity;
	}
	
	/**
	 * Builds the houseUrl list in row order, so index i in this list matches the position passed
	 * to imageBrower.
	 */
	public ArrayList imgList() {
		
		ArrayList ans = new ArrayList(0);
		
		for (int i = 0; i<mList.size(); i++) {
			ans.add(mList.get(i).houseUrl);
		}
		
		return ans;
	}
	
	@Override
	public void addItems(ArrayList list) { 					// 刷新
		mList.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int ret = 0;
		// Both branches return mList.size(), which is 0 for an empty list.
		if (mList != null && mList.size() > 0) {
			ret = mList.size();
		} else {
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

	public View getView(final int i, View view, ViewGroup viewGroup) {
		final HouseEntity entity = mList.get(i); // 得到数据
		final ViewHolder vh;

		// Inflates only when there is no view to recycle, and otherwise reuses the holder stored
		// in the tag.
		if (view == null) {
			vh = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(mResource, null);

			vh.name = (TextView) view.findViewById(R.id.txt_fdItem_hx);
			vh.structure = (TextView) view.findViewById(R.id.fdItem_structure);
			vh.price = (TextView) view.findViewById(R.id.fdItem_price);
			vh.image = (ImageView) view.findViewById(R.id.fdItem_img);
			vh.area = (TextView) view.findViewById(R.id.fdItem_area);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		vh.name.setText(entity.specific);
		vh.price.setText(entity.price);
		if (type == 1) {
			vh.area.setText(entity.area);
			// Only type 1 makes the area visible. Other types leave the area view's visibility
			// unchanged.
			vh.area.setVisibility(View.VISIBLE);
			vh.structure.setText(entity.structure);
			
			// A new listener is set on every bind, so the captured i always matches the row being
			// shown.
			vh.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.imageBrower(i, imgList());
				}
			});
		} else {
			// For example, a structure "3室2厅" and an area "89㎡" become "3室2厅 89㎡".
			vh.structure.setText(entity.structure+" "+entity.area);
		}
		
        // Loads the URL built from houseUrl, using the options field, which may be null.
        ImageLoader.getInstance()
        .displayImage(Const.getImgUrl(entity.houseUrl), vh.image, options);

		return view;

	}

	class ViewHolder {
		ImageView image;
		TextView structure;
		TextView area;
		TextView price;
		TextView name;
	}
}
