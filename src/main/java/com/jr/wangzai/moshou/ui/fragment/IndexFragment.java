/*
 * Home tab that shows a two-column grid of hot projects under a header holding an image carousel
 * and four shortcut buttons. initView builds the adapter and the header. The header's constructor
 * fills the carousel and button fields and requests banner images, then a posted runnable shows
 * the refresh spinner and loads page 1 of the list. Pull-to-refresh reloads both the list and the
 * banners. Load-more raises the shared page counter before it requests, and both failure paths
 * step the counter back.
 */
package com.jr.wangzai.moshou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Floor.FloorHotAdapter;
import com.jr.wangzai.moshou.entity.BannerEntity;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.ResultListEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.account.ResultActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;
import com.jr.wangzai.moshou.ui.record.RecordActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.ImageCycleView;

import java.util.HashMap;

import recyclerview.RefreshRecyclerView;
import recyclerview.adapter.Action;
import recyclerview.adapter.RecyclerAdapter;

public class IndexFragment extends BaseFragment {

    /**
     * Assigned only in HeadView's constructor, which runs when initView creates the header, so the
     * lifecycle methods below depend on the header having been built.
     */
    private ImageCycleView viewPager;

    /**
     * One-based page counter for load-more; load-more raises it and a refresh puts it back to 1.
     */
    private int page = 1;


    private RefreshRecyclerView mRecyclerView;
    private FloorHotAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "首页";
        // The layout must contain the view with id recylerview that initView looks up.
        setContainerView(R.layout.refresh_recyclerview);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startImageCycle in onResume, so the carousel is driven only while the
        // fragment is resumed.
        viewPager.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.pushImageCycle();
    }


    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recylerview);
        // The header takes adapter position 0, so item positions are one ahead of data indexes.
        mAdapter = new FloorHotAdapter(mActivity);
        mAdapter.setHeader(new HeadView(mActivity));
        // Two columns, so the first ten results fill five rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View mStatusView) {
                // position 0 is the header view
                FloorEntity entity = (FloorEntity) mAdapter.getData().get(position -1);
                Bundle bd = new Bundle();
                // The project is passed to the details screen only by its projectId, under the key
                // pid.
                bd.putString("pid", entity.projectId);
                openActivity(FloorDetailsActivity.class, bd);
            }
        });
        // A refresh reloads list page 1 and the banners together. The isUpdate flag passed here is
        // used only in a log line.
        mRecyclerView.addRefreshAction(new Action() {
            @Override
            public void onAction() {
                getFloorList(true);
                initViewPager(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Raised before the request so getFloorList(false) sends the new page, and rolled
                // back in getFloorList if the request fails.
                page++;
                getFloorList(false);
            }
        });
        // Posted so the spinner and first load run after the view is attached. Banners are not
        // requested here because the header's constructor already did that.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
                getFloorList(true);
            }
        });
    }

    /**
     * Posts to the banner endpoint and parses a TokenResultEntity of BannerEntity. On the success
     * code, result.data goes to the carousel with a null second argument. On any other code the
     * server message is shown.
     */
    public void initViewPager(final boolean isUpdate) {
        RequestUrl url = app.bindUrl("/banner/image/get", false);
        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResultEntity<BannerEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResultEntity<BannerEntity>>() {
                        }.getType());
                Log.e("wz", isUpdate + "ajaxPost-@@-initViewPager" + object.toString());

                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    viewPager.setImageResources(result.data, null);

                } else {
                    mActivity.longToast(result.getMessage());
                }
            }
        });
    }

    /**
     * Requests ten hot projects per page. The callback replaces the grid on a refresh and appends
     * to it on a load-more.
     */
    public void getFloorList(final boolean isRefresh) {
        RequestUrl url = app.bindUrl("/project/list/hot", false);
        HashMap<String, String> params = url.getParams();
        // A refresh asks for page 1 and starts paging over. A load-more sends the already
        // incremented page, so the first load-more requests page 2.
        if (isRefresh) {
            page = 1;
        }
        params.put("page", !isRefresh ? page + "" : 1 + "");
        // This size must match the 10 in the end-of-list check in the callback.
        params.put("pageSize", "10");

        mActivity.ajaxPost(url, new ResultCallback() {

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (!isRefresh) {
                    page--;
                }
                // Called on both refresh and load-more errors so a refresh spinner does not stay
                // visible.
                mRecyclerView.dismissSwipeRefresh();
            }

            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResult<ResultListEntity<FloorEntity>> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ResultListEntity<FloorEntity>>>() {
                        }.getType());
                Log.e("wz", "ajaxPost-@@-getFloorList" + object);
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    Integer totalNum = Integer.valueOf(result.data.totalNumber);
                    if (isRefresh) {
                        // Clear then add, and scroll back to the top, so a refreshed list starts
                        // at its first item rather than where the old list was scrolled.
                        mAdapter.clear();
                        mAdapter.addAll(result.data.list);
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.getRecyclerView().scrollToPosition(0);
                    } else
                        mAdapter.addAll(result.data.list);

                    // A short page is taken as the last one. For example, 7 items show the no-more
                    // footer. Exactly 10 items leave load-more on, so the next request may return
                    // 0 items and only then show it.
                    if (result.data.list.size() == 0 || result.data.list.size() < 10)
                        mRecyclerView.showNoMore();

                } else {
                    // Same rollback as in error(): a rejected load-more gives its page back.
                    if (!isRefresh) {
                        page--;
                    }
                    mRecyclerView.dismissSwipeRefresh();
                    mActivity.longToast(result.getMessage());
                }
            }
        });
    }

    private TextView txt_fastReport;
    private TextView txt_addCustomer;
    private TextView txt_myResult;
    private TextView txt_records;

    /**
     * Shared listener for the four header shortcuts. While no store is bound (storeCode equals
     * ""), every button opens the store-binding screen instead of its own target.
     */
    public class txtOnClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            if (EdusohoApp.storeCode.equals("")) {
                mActivity.longToast("请绑定门店");
                openActivity(ModifyStoreInfoActivity.class, null);

            } else {
                if (v.getId() == R.id.txt_fastReport) {
                    Bundle bundle = new Bundle();
                    // FastReportActivity is shared by two buttons and told apart by id: 0 for fast
                    // report, 1 for add customer.
                    bundle.putInt("id", 0);
                    openActivity(FastReportActivity.class, bundle);
                } else if (v.getId() == R.id.txt_addCustomer) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 1);
                    openActivity(FastReportActivity.class, bundle);
                } else if (v.getId() == R.id.txt_myResult) {
                    openActivity(ResultActivity.class, null);
                } else if (v.getId() == R.id.txt_records) {
                    openActivity(RecordActivity.class, null);
                }
            }
        }
    }

    private View topview;

    /**
     * Building a HeadView writes the outer fragment's viewPager and button fields and starts the
     * first banner request.
     */
    private class HeadView extends RelativeLayout {

        private ViewGroup circleImages;
        private RelativeLayout slideRelativeLayout;
        private Context mContext;

        public HeadView(Context context) {
            super(context);
            mContext = context;
            // With this as the root, inflate attaches the layout to the HeadView and returns the
            // HeadView itself, so topview is the header.
            topview = inflate(context, R.layout.index_viewpaper_layout, this);
            viewPager = (ImageCycleView) topview.findViewById(R.id.school_banner);
            txt_fastReport = (TextView) topview.findViewById(R.id.txt_fastReport);
            txt_fastReport.setOnClickListener(new txtOnClick());

            txt_addCustomer = (TextView) topview.findViewById(R.id.txt_addCustomer);
            txt_addCustomer.setOnClickListener(new txtOnClick());

            txt_myResult = (TextView) topview.findViewById(R.id.txt_myResult);
            txt_myResult.setOnClickListener(new txtOnClick());

            txt_records = (TextView) topview.findViewById(R.id.txt_records);
            txt_records.setOnClickListener(new txtOnClick());

            // First banner load. Later loads come from the refresh action.
            initViewPager(false);

        }
    }

}
