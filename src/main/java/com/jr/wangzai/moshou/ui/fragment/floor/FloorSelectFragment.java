/*
 * Lists building projects for selection inside FloorSeclectActivity, in one of two modes picked by
 * the constructor's type. Type 0 loads collected projects; any other value loads the full
 * recommend list. initView creates the adapter for that mode, stores it in a static field, wires
 * pull-to-refresh and fires the first load from start 0. Both loaders read the activity's static
 * search text and post through the activity's ajaxPost. On a success code they push the parsed
 * data into the list, and the refresh spinner is stopped either way.
 */
package com.jr.wangzai.moshou.ui.fragment.floor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.Floor.FloorSeclectAdapter;
import com.jr.wangzai.moshou.entity.FloorEntity;
import com.jr.wangzai.moshou.entity.TokenResultEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import java.util.HashMap;

import library.PullToRefreshBase;

@SuppressLint("ValidFragment")
public class FloorSelectFragment extends BaseFragment {
    protected View view;
    protected RefreshListWidget listview;
    /**
     * 0 selects the collected list and CollectmAdapter; any other value selects the full list and
     * AllmAdapter.
     */
    private Integer type = 0;//区分全部楼盘  0收藏楼盘
    /**
     * A non-empty value adds customerId to every request, and "10" also adds projectLock=1.
     */
    private String floorType = "0";
    private String customerId = "";
    private int count = 0;
    public FloorSeclectActivity mActivity;

    /**
     * With the field defaults, type is 0 and floorType is "0". The collected list is loaded, and
     * customerId is sent as an empty string.
     */
    public FloorSelectFragment() {

    }

    /**
     * Static, so each new instance of the matching mode replaces the adapter that other code
     * reaches through this class.
     */
    public static FloorSeclectAdapter AllmAdapter;
    public static FloorSeclectAdapter CollectmAdapter;

    public FloorSelectFragment(Integer type, String floorType, String customerId) {
        this.type = type;
        this.floorType = floorType;
        this.customerId = customerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = "选择楼盘";
        setHasOptionsMenu(true);
        setContainerView(R.layout.refreshlistwidget);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        // The host must be a FloorSeclectActivity, or this cast throws. Both loaders depend on its
        // ajaxPost and its searchStr.
        mActivity = (FloorSeclectActivity) getActivity();
        listview = (RefreshListWidget) view.findViewById(R.id.question_list);
        listview.setEmptyText(new String[]{"暂无数据"}, R.drawable.empty_icon);
        if (type == 0) {
            CollectmAdapter = new FloorSeclectAdapter(mActivity, R.layout.floor_select_item);
            listview.setAdapter(CollectmAdapter);
        } else {
            AllmAdapter = new FloorSeclectAdapter(mActivity, R.layout.floor_select_item);
            listview.setAdapter(AllmAdapter);
        }
        refushListener();
        if (type == 0) {
            getCollectFloors(0);
        } else {
            getFloorListDatas(0);
        }
    }

    public void refushListener() {
        // Pull-down and pull-up run the same loader with the widget's current start. They differ
        // only in what getStart returns at that moment.
        listview.setUpdateListener(new RefreshListWidget.UpdateListener() {
            @Override
            public void update(PullToRefreshBase<ListView> refreshView) {
                if (type == 0) {
                    getCollectFloors(listview.getStart());
                } else {
                    getFloorListDatas(listview.getStart());
                }
            }

            @Override
            public void refresh(PullToRefreshBase<ListView> refreshView) {
                if (type == 0) {
                    getCollectFloors(listview.getStart());
                } else {
                    getFloorListDatas(listview.getStart());
                }
            }
        });
    }


    /**
     * 楼盘查询
     */
    public void getFloorListDatas(final int start) {
        // The request always asks for page 1 with up to 200 rows. start is never sent to the
        // server; it is only handed back to setStart after a successful response.
        RequestUrl url = app.bindUrl("/project/recommend/list", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectName", FloorSeclectActivity.searchStr);//搜索
        if (!floorType.equals("")) params.put("customerId", customerId);
        if (floorType.equals("10")) params.put("projectLock", "1");
        params.put("pageNumber", "1");
        params.put("pageSize", "200");
        Log.e(TAG, floorType + "getFloorListDatas: " + params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String json, AjaxStatus status) {
                final TokenResultEntity<FloorEntity> result = app.gson.fromJson(json, new TypeToken<TokenResultEntity<FloorEntity>>() {
                }.getType());
                // The list changes only when the code is "200"; any other code leaves it
                // untouched, but the pull ends either way.
                listview.onRefreshComplete();
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    Log.e("wz", start + "ajaxPost-@" + result.data.size() + "@-getFloorListDatas" + json);
                    listview.pushData(result.data);
                    // Hands the widget the start this request was made for, together with 10, and
                    // only after a successful push.
                    listview.setStart(start, 10);
                    Log.e("wz", result.data.size() + "ajaxPost-@@-getFloorListDatas" + FloorSelectFragment.AllmAdapter.getCount());
                }

            }
        });
    }

    /**
     * 获取收藏的楼盘
     */
    public void getCollectFloors(final int start) {
        RequestUrl url = app.bindUrl("/project/collect/list", false);
        HashMap<String, String> params = url.getParams();
        params.put("projectName", FloorSeclectActivity.searchStr);//搜索
        // Unlike the full list, this request sends no paging parameters: only the search text, the
        // collect flag and the customer filters.
        params.put("recommendCollect", "1");
        if (!floorType.equals("")) params.put("customerId", customerId);
        if (floorType.equals("10")) params.put("projectLock", "1");
        Log.e(TAG, floorType + "getCollectFloors: " + params);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, final String json, AjaxStatus status) {
                final TokenResultEntity<FloorEntity> result = app.gson.fromJson(json, new TypeToken<TokenResultEntity<FloorEntity>>() {
                }.getType());
                Log.e("wz", "ajaxPost-@@-getCollectFloors" + json);
                // The spinner stops before the code check, so a failed response ends the pull but
                // leaves the shown rows unchanged.
                listview.onRefreshComplete();
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    listview.pushData(result.data);
                    listview.setStart(start, 10);
                }
            }
        });
    }

}
