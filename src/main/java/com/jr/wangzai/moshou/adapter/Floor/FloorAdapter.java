/*
 * Binds FloorEntity items into floor_list_item cards in a RecyclerView. Each card shows the
 * project name, a hot badge, a new badge, a 预热 or 完结 status badge, the district, the average
 * price, a brokerage row and an image loaded through ImageLoader. onInitializeView looks up the
 * holder's views, and setData then fills them, casting each item to FloorEntity. The badges are
 * set in order: hot first, then isNewFloor, then the status block, which can hide the first two.
 * The adapter copies the most recently bound position into each holder it creates, and that value
 * is only used in the click log.
 */
package com.jr.wangzai.moshou.adapter.Floor;

import android.annotation.SuppressLint;
import android.text.Html;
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

public class FloorAdapter<T> extends RecyclerAdapter<T> {
    /**
     * Supplies the resources for the badge backgrounds and the shared image options passed to
     * ImageLoader.
     */
    private ActionBarBaseActivity mActivity;

	/**
	 * Holds the last position given to onBindViewHolder, so a newly created holder receives that
	 * position rather than its own.
	 */
	private int position;

	public FloorAdapter(ActionBarBaseActivity activity) {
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
        // Passes the field's value at the time of creation, which is 0 before any bind.
        return new CardRecordHolder(parent, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {

    	TextView name;
    	TextView area;
    	TextView price;
    	TextView brokerage;
    	TextView floor_txt_hotimg;
    	TextView floor_txt_new;
    	TextView floor_txt_outdate;
    	LinearLayout floor_brokerage_layout;
        RoundImageView img;
        private int position = 0;
        /**
         * Filled in setData with the start and end times, where an empty value is replaced by a
         * far-past or far-future date.
         */
        String startTime = "";
        String endTime = "";
        
        public CardRecordHolder(ViewGroup parent, int position) {
            super(parent, R.layout.floor_list_item);
            this.position = position;
        }

        @SuppressLint("NewApi")
		public void setData(T object) {
            super.setData(object);
            // Throws ClassCastException if the adapter's items are not FloorEntity instances.
            FloorEntity floorEntity = (FloorEntity)object;
            
            name.setText(floorEntity.projectName);

            //判断该楼盘是否是HOT楼盘
            if(floorEntity.projectHot.equals("0")){
            	// Reached when projectHot equals "0". A null projectHot throws
            	// NullPointerException at the check above.
            	floor_txt_hotimg.setVisibility(View.VISIBLE);
            }else {
            	floor_txt_hotimg.setVisibility(View.GONE);
            }
            //判断楼盘是否是新楼盘
            isNewFloor(floorEntity);
			
			// Replaces an empty start with year 0000 and an empty end with 9999, so compareTime
			// always gets a date string. A null time throws on equals.
			startTime = floorEntity.projectRuleStartTime.equals("")?"0000-00-00":floorEntity.projectRuleStartTime;  
			endTime = floorEntity.projectRuleEndTime.equals("")?"9999-12-31":floorEntity.projectRuleEndTime;
			
			/*距离当前时间的比较
			 *1、如果与开始时间的比较为负数，那么说明楼盘未开始，显示为“预热”
			 *2、如果与结束时间的比较为正数，那么说明楼盘已结束，显示为“完结”
			 */
			if(AppUtil.compareTime(startTime) < 0){
				// The start lies ahead, so the card shows 预热 and hides the hot and new badges set
				// earlier. This block must run after them to override them.
				floor_txt_outdate.setVisibility(View.VISIBLE);
				floor_txt_outdate.setBackground(mActivity.getResources().getDrawable(R.drawable.floor_yure_icon));
				floor_txt_outdate.setText("预热");
				
				floor_txt_hotimg.setVisibility(View.GONE);
				floor_txt_new.setVisibility(View.GONE);
			}else if(AppUtil.compareTime(endTime) > 0){
				// The end has passed, so the card shows 完结 on a gray background and likewise hides
				// the hot and new badges.
				floor_txt_outdate.setVisibility(View.VISIBLE);
				floor_txt_outdate.setBackground(mActivity.getResources().getDrawable(R.color.gray_80));
				floor_txt_outdate.setText("完结");
				
				floor_txt_hotimg.setVisibility(View.GONE);
				floor_txt_new.setVisibility(View.GONE);
			}else {
				// Inside the period, the status badge is hidden and the hot and new badges keep
				// their earlier state.
				floor_txt_outdate.setVisibility(View.GONE);
			}
           
            area.setText(floorEntity.projectDistrictName);
            
            //价格为空显示待定
            if(floorEntity.projectAveragePrice != null){
            	// A null or an empty price shows 待定.
            	if(!floorEntity.projectAveragePrice.equals(""))
            	{
            		Log.e("wz", floorEntity.projectName + "getView: "+floorEntity.projectAveragePrice);
            		// The price is inserted into the HTML markup as it is, and shown larger and
            		// colored.
            		price.setText(Html.fromHtml("均价<font color=\"#fb6b54\" ><big>"+floorEntity.projectAveragePrice+"</big></font>元/平方"));
            	}else {
     		        price.setText("待定");
     			} 	
            }else {
            	price.setText("待定");
            }

            // When storeCode is empty, this block never touches the brokerage row's visibility, so
            // the row keeps whatever state it already had.
            if(!EdusohoApp.storeCode.equals("") ){
              	if(floorEntity.brokerage != null){
              		brokerage.setText(floorEntity.brokerage);
                	floor_brokerage_layout.setVisibility(View.VISIBLE);
                }else {
                	floor_brokerage_layout.setVisibility(View.GONE);
    			}
              }
             
      		
              // Const.getImgUrl builds the address from the entity's image path and loads it into
              // the round image.
              ImageLoader.getInstance()
              .displayImage(Const.getImgUrl(floorEntity.getImageUrl()), img, mActivity.options);
        }

        
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            
			// setData relies on these fields, so this lookup must run before any data is bound.
			name = (TextView) findViewById(R.id.floor_txt_name);
			area = (TextView) findViewById(R.id.floor_txt_district);
			price = (TextView) findViewById(R.id.floor_txt_price);
			brokerage = (TextView) findViewById(R.id.floor_txt_brokerage);
			img = (RoundImageView) findViewById(R.id.floor_img_bg);
			floor_txt_hotimg = (TextView) findViewById(R.id.floor_txt_hotimg);
			floor_txt_new = (TextView) findViewById(R.id.floor_txt_new);
			floor_txt_outdate = (TextView) findViewById(R.id.floor_txt_outdate);
			floor_brokerage_layout = (LinearLayout) findViewById(R.id.floor_brokerage_layout);
        }
        
        /*
		 * 判断楼盘是否是新楼盘，规则：开始时间距今15天内。并根据判断结果，显示new图标
		 */
		private void isNewFloor(FloorEntity floorEntity){
			// A start time within 15 days shows the new badge, for example 15 days shows it and 16
			// hides it. An empty time or a ParseException hides it.
			String time = floorEntity.projectRuleStartTime;
			
			int days = 0;
			// Hidden first so that a reused holder never keeps the badge from a previous item.
			floor_txt_new.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(time)){
				try {
					days = AppUtil.daysBetween(time);//判断相关时间距离当前已经经过的天数
					Log.e("", "isNewFloor: "+days);
					if(days <= 15){
						floor_txt_new.setVisibility(View.VISIBLE);
					}else {
						floor_txt_new.setVisibility(View.GONE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
        @Override
        public void onItemViewClick(T entity) {
            super.onItemViewClick(entity);
            // Logs the position captured when the holder was created, not the clicked row.
            Log.i("CardRecordHolder", "=="+"onItemViewClick" + position);
        }
    }
}
