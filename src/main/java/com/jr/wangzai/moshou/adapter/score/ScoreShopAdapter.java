/*
 * Recycler adapter for the score shop's goods grid or list. Each row shows a GoodsEntity's first
 * image, name and score. onBindViewHolder stores the bound position after the base class binds,
 * and onCreateBaseViewHolder passes it to each new CardRecordHolder. The holder finds its views in
 * onInitializeView and fills them in setData, which casts the item to GoodsEntity.
 */
package com.jr.wangzai.moshou.adapter.score;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.GoodsEntity;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

public class ScoreShopAdapter<T> extends RecyclerAdapter<T>{
    private int position;
    private ActionBarBaseActivity mActivity;
    View view = null;

    public ScoreShopAdapter(ActionBarBaseActivity activity) {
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
        // The view type i is ignored, so all rows use score_shop_item.
        return new CardRecordHolder(viewGroup, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;
        RoundImageView img_goods;
        TextView txt_title,txt_score;

        public CardRecordHolder(ViewGroup viewGroup, int position) {
            super(viewGroup, R.layout.score_shop_item);
            this.position = position;
        }

        @Override
        public void setData(T o) {
            super.setData(o);
            // T must be GoodsEntity at run time or this cast throws.
            GoodsEntity entity =(GoodsEntity)o;
            // listImages is a comma-separated list and only its first entry is shown, so
            // "a.jpg,b.jpg" loads a.jpg. When it is null or its first entry is empty, the null uri
            // clears the image, so a recycled holder doesn't keep the previous goods' picture.
            String uri = null;
            if (entity.listImages!=null){
                String[]   listImages=entity.listImages.split(",");
                if (listImages.length>0 && listImages[0].length()>0){
                    uri = Const.getImgUrl(listImages[0]);
                }
            }
            ImageLoader.getInstance().displayImage(uri, img_goods, mActivity.options);
            // Name and score are set on every bind, replacing what an earlier item left in this
            // holder.
            txt_title.setText(entity.name);
            txt_score.setText(entity.score);
        }

        //位置确定
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // setData uses these three views, so they must be found here before any data is bound.
            img_goods = (RoundImageView) findViewById(R.id.img_goods);
            txt_title = (TextView) findViewById(R.id.txt_title);
            txt_score = (TextView) findViewById(R.id.txt_score);
        }

        //单个条目点击
        @Override
        public void onItemViewClick(T o) {
            super.onItemViewClick(o);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
