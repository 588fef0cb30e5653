/*
 * Shows a points shop as a two-column pull-to-refresh grid of goods, topped by a header with the
 * user's avatar, name, VIP grade, points and point-to-money rate. The header reads these values
 * from static fields on EdusohoApp. onCreate sets the layout and calls initView, which attaches
 * the header, wires item clicks and posts the first load. getGoodsList posts to /goods/list and,
 * on a successful refresh, replaces the adapter's data. Item clicks open GoodsDetailsActivity with
 * type 1, and the header's goods button opens it with type 0 and the app-wide goodsId, but only
 * from 200 accumulated points.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.score.ScoreShopAdapter;
import com.jr.wangzai.moshou.entity.GoodsEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

public class ScoreShopActivity extends ActionBarBaseActivity implements View.OnClickListener{
    /**
     * Reset to 1 on each successful refresh.
     */
    private int page =1;
    private ScoreShopAdapter mAdapter;
    private RefreshRecyclerView mRecyclerView;

    /**
     * These header fields are assigned inside the HeadView constructor, so they stay null until
     * initView builds the header.
     */
    private ImageView img_changeRecord,img_goodsDetails;
    private RoundImageView img_headimg;
    private TextView txt_uname,txt_VIPgrade,txt_haveScore,txt_vipRate;
    private View topview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.refresh_recyclerview);
        // Registers this activity with the app's task list under the key "ScoreShopActivity".
        app.addTask("ScoreShopActivity", this);

        setBackMode("返回", "积分商城");

        initView();
    }


    private void initView(){
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.recylerview);
        mAdapter = new ScoreShopAdapter(mActivity);
        // Creating HeadView here fills the activity's header fields, and the header shifts every
        // data item down one adapter position.
        mAdapter.setHeader(new HeadView(mContext));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View mStatusView) {
                // position 0 is the header view
                GoodsEntity entity = (GoodsEntity) mAdapter.getData().get(position-1);
                Bundle bd = new Bundle();
                // The header's goods button passes type 0 with EdusohoApp.goodsId instead, so this
                // value alone tells GoodsDetailsActivity which entry was used.
                bd.putString("goodsId",entity.id);
                bd.putInt("type",1);  //商品列表商品详情
                openActivity(GoodsDetailsActivity.class, bd);
            }
        });
        // A pull-down refresh reloads with isRefresh true, which replaces the current items rather
        // than appending.
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getGoodsList(true); // 刷新
            }
        });
        // Posting defers the first load until the view is attached, so the refresh spinner can be
        // shown while the request runs.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
                getGoodsList(true);
            }
        });
    }



    private void getGoodsList(final boolean isRefresh){
        RequestUrl url = app.bindUrl("/goods/list", true);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                // The TypeToken keeps the generic GoodsEntity type, so result.data holds
                // GoodsEntity objects rather than raw maps.
                ResultListEntity<GoodsEntity> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<GoodsEntity>>(){}.getType());
                Log.e("wz", "ajaxPost-@@-getGoodsList==" + object.toString());

                // The result code is compared as the string "200". Any other code shows the
                // server message in a toast and stops the spinner.
                if (result.getCode().equals(Const.CODE_SUCCESS)){
                    // A refresh resets the page, swaps in the new data, stops the spinner and
                    // scrolls back to the top so the header and first goods are visible.
                    if (isRefresh){
                        page = 1;
                        mAdapter.clear();
                        mAdapter.addAll(result.data);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    }else {
                        mAdapter.addAll(result.data);
                    }
                    // Fewer than 10 items is treated as the last page. For example, 7 items shows
                    // the no-more footer, while exactly 10 leaves it hidden.
                    if (result.data.size() == 0 || result.data.size() < 10){
                        mRecyclerView.showNoMore();
                    }
                }else {
                    mActivity.longToast(result.getMessage());
                    mRecyclerView.dismissSwipeRefresh();
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                // After the base error handling, the spinner is stopped so the list is not left in
                // the refreshing state.
                super.error(url, ajaxStatus);
                mRecyclerView.dismissSwipeRefresh();
            }
        });
    }


// 头部-----------------------------------------------------------------------------
    private class HeadView extends RelativeLayout {
        private Context mContext;
        public HeadView(final Context context) {
            super(context);
            mContext = context;
            // Inflating with this as root attaches score_shop_top inside HeadView and returns
            // HeadView itself, so topview is the header view.
            topview = inflate(context, R.layout.score_shop_top, this);
            img_changeRecord = (ImageView) topview.findViewById(R.id.img_changeRecord);
            img_goodsDetails = (ImageView) topview.findViewById(R.id.img_goodsDetails);
            img_headimg = (RoundImageView) topview.findViewById(R.id.img_headimg);
            txt_uname = (TextView) topview.findViewById(R.id.txt_uname);
            txt_VIPgrade = (TextView) topview.findViewById(R.id.txt_VIPgrade);
            txt_haveScore = (TextView) topview.findViewById(R.id.txt_haveScore);
            txt_vipRate = (TextView) topview.findViewById(R.id.txt_vipRate);

            // These values are read once when the header is built. getGoodsList never updates
            // them, so a refresh leaves them unchanged.
            ImageLoader.getInstance().displayImage(Const.getImgUrl(EdusohoApp.userImg), img_headimg, options);
            txt_uname.setText(EdusohoApp.uname);
            txt_VIPgrade.setText(EdusohoApp.vipGrade);
            // For example, scoreNum 350 is shown as "350分".
            txt_haveScore.setText(EdusohoApp.scoreNum+"分");
            txt_vipRate.setText("1积分："+EdusohoApp.vipRate+"元");

            img_changeRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFragment("ChangeRecordFragment");
                }
            });
            img_goodsDetails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bd = new Bundle();
                    bd.putString("goodsId",EdusohoApp.goodsId);
                    bd.putInt("type",0);   //获取goodsId的商品详情
                    // intValue truncates the accumulated total, so 199 shows the toast and 200 or
                    // more opens the details.
                    if (EdusohoApp.totalScoreNum.intValue()>=200){
                        openActivity(GoodsDetailsActivity.class, bd);
                    }else {
                        longToast("累计积分达200分以上会员专享哦!");
                    }
                }
            });
        }
    }

    /**
     * Nothing is reloaded on resume, so the header keeps the values it was built with.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returned results are ignored, and nothing on this screen is reloaded from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void finish() {
        super.finish();

    }
}
