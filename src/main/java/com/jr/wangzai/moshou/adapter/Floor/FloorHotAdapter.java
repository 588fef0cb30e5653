/*
 * Binds FloorEntity items into floorhot_list_item cards for a RecyclerView of hot projects. Each
 * card shows the name, a plain-text average price, the district, a brokerage row, the new badge
 * and an image. onInitializeView looks up the views, and setData fills them for each item. Unlike
 * the full floor list, there is no 预热 or 完结 status handling here. The adapter passes its last
 * bound position into the holders it creates, and that value is only used in the click log.
 */
package com.jr.wangzai.moshou.adapter.Floor;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.AppUtil;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

public class FloorHotAdapter<T> extends RecyclerAdapter<T> {
    private ActionBarBaseActivity mActivity;

	/**
	 * Updated on every bind and read when a holder is created, so a holder receives the most
	 * recently bound position.
	 */
	private int position;

	public FloorHotAdapter(ActionBarBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

	@Override
	public void onBindViewHolder(BaseViewHolder<T> holder,
			int position) {
		super.onBindViewHolder(holder, position);
		this.position = position;
	}

	@Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // The position passed here is the adapter field's current value, which is 0 before the
        // first bind.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

        TextView uname;
        TextView price;
        TextView area;
        TextView brokerage;
        TextView floor_new;
        LinearLayout floor_brokerage_layout;
        RoundImageView img_bg;
        private int position = 0;
        
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.floorhot_list_item);
            this.position = position;
        }

        public void setData(T object) {
            super.setData(object);
            // Casting fails with ClassCastException if the items are not FloorEntity instances.
            FloorEntity floorEntity = (FloorEntity)object;
            
            uname.setText(floorEntity.projectName);
            // projectAveragePrice must be non-null. An empty price clears the text, with no 待定
            // fallback.
            if(!floorEntity.projectAveragePrice.equals(""))
        	{
        		// Plain text is used here, with no HTML styling.
        		price.setText("均价"+floorEntity.projectAveragePrice+"元/平方");
        	}else {
        		price.setText("");
        	}
           
        	//判断楼盘是否是新楼盘
            isNewFloor(floorEntity);
            
            // A null district clears the text, because TextView.setText accepts null.
            area.setText(floorEntity.projectDistrictName);
            
            // The brokerage row shows only with a bound store and a brokerage, and is hidden
            // otherwise, so a recycled holder drops a row shown for an earlier item.
            if(!EdusohoApp.storeCode.equals("")  && floorEntity.brokerage != null && !floorEntity.brokerage.equals("") ){
        	 	brokerage.setText(floorEntity.brokerage);
        	 	floor_brokerage_layout.setVisibility(View.VISIBLE);
              }else {
        	 	floor_brokerage_layout.setVisibility(View.GONE);
              }

              // Loads the image built by Const.getImgUrl with the activity's shared options.
              // ImageLoader cancels any earlier load on the same view.
              ImageLoader.getInstance()
              .displayImage(Const.getImgUrl(floorEntity.getImageUrl()), img_bg, mActivity.options);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            
			// These views must exist in floorhot_list_item. setData dereferences them without null
			// checks.
			uname = (TextView) findViewById(R.id.txt_floor_name);
			price = (TextView) findViewById(R.id.txt_floor_price);
			area = (TextView) findViewById(R.id.txt_floor_area);
			brokerage = (TextView) findViewById(R.id.floor_txt_brokerage);
			floor_new = (TextView) findViewById(R.id.main_floor_new);
			img_bg = (RoundImageView) findViewById(R.id.floorhot_img_bg);
			floor_brokerage_layout = (LinearLayout) findViewById(R.id.floor_brokerage_layout);
        }
        
        /*
		 * 判断楼盘是否是新楼盘，规则：开始时间距今15天内。并根据判断结果，显示new图标
		 */
		private void isNewFloor(FloorEntity floorEntity){
			// Shows main_floor_new when the start is at most 15 days ago. An empty time or a parse
			// failure hides it.
			String time = floorEntity.projectRuleStartTime;
			
			int days = 0;
			// Reset before the date check so that a reused holder drops a badge shown for an
			// earlier item.
			floor_new.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(time)){
				try {
					days = AppUtil.daysBetween(time);//判断相关时间距离当前已经经过的天数
					Log.e("", "isNewFloor: "+days);
					// For example, 15 days shows the badge and 16 hides it.
					if(days <= 15){
						floor_new.setVisibility(View.VISIBLE);
					}else {
						floor_new.setVisibility(View.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
        
        @Override
        public void onItemViewClick(T entity) {
            super.onItemViewClick(entity);
            // The logged value is the position captured at creation.
            Log.i("CardRecordHolder", "=="+"onItemViewClick" + position);
        }
    }
}
