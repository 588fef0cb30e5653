/*
 * Recycler adapter for certification records. Each row shows a project name, a start-to-end time
 * range and a status icon, and its button opens a fragment page carrying that record.
 * onBindViewHolder defers to the base class and then records the bound position, which
 * onCreateBaseViewHolder passes to each new CardRecordHolder. The holder finds its views in
 * onInitializeView and fills them in setData. Row data is cast to CertifyEntity, so T must be that
 * type at run time or the cast throws ClassCastException.
 */
package com.jr.wangzai.moshou.adapter.score;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.CertifyEntity;
import com.jr.wangzai.moshou.listener.PluginRunCallback;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

public class CertifyAdapter<T> extends RecyclerAdapter<T>{
    /**
     * Position of the latest bind; onCreateBaseViewHolder reads it when building the next holder.
     */
    private int position;
    private ActionBarBaseActivity mActivity;
    View view = null;

    public CertifyAdapter(ActionBarBaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    //加载数据的时候
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position;
    }
    //初始化布局的时候
    @Override
    public BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is fixed inside the holder constructor, so the view type i does not
        // change it.
        return new CardRecordHolder(viewGroup, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {
        private TextView txt_floorName,txt_time;
        private ImageView img_status;
        private Button btn_look;
        private int position = 0;

        public CardRecordHolder(ViewGroup viewGroup, int position) {
            super(viewGroup, R.layout.certify_list_item);
            this.position = position;
        }

        @Override
        public void setData(T o) {
            super.setData(o);
            // Final so the button's listener captures this row's record.
            final CertifyEntity   entity = (CertifyEntity) o;
            txt_floorName.setText(entity.projectName);
            // Shows the start and end times around a fixed separator.
            txt_time.setText(entity.startTime+"至"+entity.endTime);
            // Status 0 to 3 each pick one of four icons. Any other value sets no image and leaves
            // the icon as it was.
            if (entity.status==0){
                img_status.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.certify_nocheck));
            }else   if (entity.status==1){
                img_status.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.certify_checked));
            }else   if (entity.status==2){
                img_status.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.certify_lock));
            }else   if (entity.status==3){
                img_status.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.certify_overtime));
            }
            //点击条目查看
            btn_look .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the FragmentPageActivity plugin for a result with request code 0. The
                    // callback gets the start Intent and adds a Bundle naming CertifyFragment and
                    // holding the entity under "certify". putSerializable requires CertifyEntity
                    // to be Serializable.
                    ActionBarBaseActivity.app.mEngine.runNormalPluginForResult("FragmentPageActivity", mActivity, 0, new PluginRunCallback() {
                        @Override
                        public void setIntentDate(Intent startIntent) {
                            Bundle bd = new Bundle();
                            bd.putString("fragment", "CertifyFragment");
                            bd.putSerializable("certify", entity);
                            startIntent.putExtras(bd);
                        }
                    });
                }
            });
        }

        //位置确定
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // setData relies on these fields having been looked up here.
            txt_floorName = (TextView) findViewById(R.id.txt_floorName);
            txt_time = (TextView) findViewById(R.id.txt_time);
            img_status = (ImageView) findViewById(R.id.img_status);
            btn_look = (Button) findViewById(R.id.btn_look);
        }

        //单个条目点击
        @Override
        public void onItemViewClick(T o) {
            super.onItemViewClick(o);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
