/*
 * Recycler adapter that shows a goods image in each row. Every item is an image path String, which
 * setData expands with Const.getImgUrl and hands to ImageLoader using the activity's display
 * options. Holders are created with the last bound position, as in the other adapters here.
 */
package com.jr.wangzai.moshou.adapter.score;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

public class GoodsImgAdapter<T> extends RecyclerAdapter<T>{
    private int position;
    private ActionBarBaseActivity mActivity;
    View view = null;

    public GoodsImgAdapter(ActionBarBaseActivity activity) {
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
        // The holder always inflates goods_img_item, whatever view type i is.
        return new CardRecordHolder(viewGroup, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;
        ImageView img_goods;

        public CardRecordHolder(ViewGroup viewGroup, int position) {
            super(viewGroup, R.layout.goods_img_item);
            this.position = position;
        }

        @Override
        public void setData(T o) {
            super.setData(o);
            // The item must be a String, otherwise this cast throws ClassCastException.
            String imgUrl =(String)o;
            // The image loads asynchronously, so the row first shows whatever the display options
            // set before loading.
            ImageLoader.getInstance().displayImage(Const.getImgUrl(imgUrl), img_goods, mActivity.options);
        }

        //位置确定
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // The only view in the row; setData needs it found here first.
            img_goods = (ImageView) findViewById(R.id.img_goods);
        }

        //单个条目点击
        @Override
        public void onItemViewClick(T o) {
            super.onItemViewClick(o);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
