/*
 * Recycler adapter for goods-exchange records. Each row shows a GoodsRecordEntity's id, status,
 * name, image, standard, score cost, quantity and creation time. onBindViewHolder records the
 * bound position after the base class binds, and onCreateBaseViewHolder hands it to the new
 * CardRecordHolder. The holder finds its views in onInitializeView and fills them in setData. Data
 * not of type GoodsRecordEntity makes the cast throw.
 */
package com.jr.wangzai.moshou.adapter.score;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.GoodsRecordEntity;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import recyclerview.adapter.BaseViewHolder;
import recyclerview.adapter.RecyclerAdapter;

public class ChangeAdapter<T> extends RecyclerAdapter<T>{
    private int position;
    private ActionBarBaseActivity mActivity;
    View view = null;

    public ChangeAdapter(ActionBarBaseActivity activity) {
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
        return new CardRecordHolder(viewGroup, position);
    }

    class CardRecordHolder extends BaseViewHolder<T> {
        private int position = 0;
        TextView txt_goodsNo, txt_goodsStatus, txt_goodsName, txt_goodsStandard, txt_goodPrice, txt_goodsNum, txt_goodsDate;
        RoundImageView img_goods;

        public CardRecordHolder(ViewGroup viewGroup, int position) {
            super(viewGroup, R.layout.change_record_item);
            this.position = position;
        }

        @Override
        public void setData(T o) {
            super.setData(o);
            // The cast ties T to GoodsRecordEntity at run time.
            GoodsRecordEntity entity = (GoodsRecordEntity) o;
            txt_goodsNo.setText(entity.id);
            txt_goodsStatus.setText(entity.getStatus());
            txt_goodsName.setText(entity.getGoodsName());
            // Const.getImgUrl turns the stored image path into the address to load. ImageLoader
            // fetches it asynchronously with the activity's shared display options.
            ImageLoader.getInstance().displayImage(Const.getImgUrl(entity.goodsImage), img_goods, mActivity.options);
            txt_goodsStandard.setText(entity.goodsStandard);
            // The score gets a suffix and the quantity an "x" prefix, e.g. score 500 and num 2
            // show "500分" and "x2".
            txt_goodPrice.setText(entity.score + "分");
            txt_goodsNum.setText("x" + entity.num);
            txt_goodsDate.setText(entity.createTime);
        }

        //位置确定
        @Override
        public void onInitializeView() {
            super.onInitializeView();
            // All eight views are looked up once per holder, and setData writes every one of them
            // on each bind.
            txt_goodsNo = (TextView) findViewById(R.id.txt_goodsNo);
            txt_goodsStatus = (TextView) findViewById(R.id.txt_goodsStatus);
            txt_goodsName = (TextView) findViewById(R.id.txt_goodsName);
            txt_goodsStandard = (TextView) findViewById(R.id.txt_goodsStandard);
            txt_goodPrice = (TextView) findViewById(R.id.txt_goodPrice);
            txt_goodsNum = (TextView) findViewById(R.id.txt_goodsNum);
            txt_goodsDate = (TextView) findViewById(R.id.txt_goodsDate);
            img_goods = (RoundImageView) findViewById(R.id.img_goods);
        }

        //单个条目点击
        @Override
        public void onItemViewClick(T o) {
            super.onItemViewClick(o);
            Log.i("CardRecordHolder", "==onItemViewClick" + position);
        }
    }
}
