/*
 * Binds report records into a RecyclerView. onCreateBaseViewHolder makes a RecordHolder for each
 * row; the holder finds its five TextViews in onInitializeView and fills them in setData. Items
 * are typed T but are cast to ReportEntity, so binding an item of any other type throws
 * ClassCastException.
 */
package com.jr.wangzai.moshou.adapter.Record;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

/**
 * 报备记录列表的适配器，条目须为ReportEntity：客户姓名、手机、楼盘、报备时间和审核状态
 */
public class RecordAdapter<T> extends RecyclerAdapter<T> {

    /**
     * verifyStatus 1-6 对应的状态
     */
    private static final String[] STATUS = {"已报备", "已到访", "已签约", "已成交", "他人带看", "无效客户"};

    public RecordAdapter(ActionBarBaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(parent);
    }

    class RecordHolder extends BaseViewHolder<T> {
        TextView txt_name, txt_status, txt_phone, txt_floorName, txt_time;

        public RecordHolder(ViewGroup parent) {
            super(parent, R.layout.record_adapter_item);
        }

        @Override
        public void onInitializeView() {
            super.onInitializeView();
            txt_name = (TextView) findViewById(R.id.record_txt_name);
            txt_status = (TextView) findViewById(R.id.record_txt_status);
            txt_phone = (TextView) findViewById(R.id.record_txt_phone);
            txt_floorName = (TextView) findViewById(R.id.record_txt_floorName);
            txt_time = (TextView) findViewById(R.id.record_txt_time);
        }

        @Override
        public void setData(T object) {
            super.setData(object);
            ReportEntity entity = (ReportEntity) object;
            txt_name.setText(entity.customerName);
            txt_phone.setText(entity.customerMobile);
            txt_floorName.setText(entity.projectName);
            txt_time.setText(entity.recordTime);
            // A null status counts as 0; a non-numeric string makes parseInt throw
            // NumberFormatException.
            int status = entity.verifyStatus == null ? 0 : Integer.parseInt(entity.verifyStatus);
            // Only 1 to 6 map to a label, through STATUS[status - 1]: status 3 gives 已签约, while 0,
            // 7 or a null status leave the field empty.
            txt_status.setText(status >= 1 && status <= STATUS.length ? STATUS[status - 1] : "");
        }
    }
}
