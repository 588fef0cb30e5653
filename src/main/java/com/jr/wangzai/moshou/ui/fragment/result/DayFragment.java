/*
 * Shows one page of the work report. The "week" type covers Monday through Sunday of the current
 * week, and any other type covers the current month. initView requests the statistics, then fills
 * a ViewPager with a DsrAdapter chart of the daily list and a text line of counts per status. A
 * receiver registered for the fragment's lifetime replaces that line with one day's counts when a
 * "com.refreshResult" broadcast carries a ReportListEntity, but only while this page is visible
 * and is the page the user is viewing.
 */
package com.jr.wangzai.moshou.ui.fragment.result;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ReportDataEntity;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.entity.ReportListEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;
import com.jr.wangzai.moshou.utils.Const;
import com.jr.wangzai.moshou.view.chart.DsrAdapter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作报表的一页："week" 按周，"month" 按月：每日报备量的折线图和各状态的数量；
 * 点折线上的一天（"com.refreshResult" 广播）显示那一天的数量
 */
@SuppressLint("ValidFragment")
public class DayFragment extends BaseFragment {

    /**
     * Labels indexed by the parsed verifyStatus of each count; index 0 has no label.
     */
    private static final String[] STATUS = {"", "已报备", "已到访", "已签约", "已成交", "他人带看", "无效客户"};

    private String type;
    private ViewPager dsr_pager;
    private TextView txt_result_count;

    /**
     * The type comes through a constructor rather than fragment arguments, which is what the
     * suppressed ValidFragment lint flags.
     */
    public DayFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.fragment_result_day);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment, including while its view is gone.
        mActivity.registerReceiver(dayReceiver, new IntentFilter("com.refreshResult"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(dayReceiver);
    }

    @Override
    protected void initView(View view) {
        dsr_pager = (ViewPager) view.findViewById(R.id.dsr_pager);
        txt_result_count = (TextView) view.findViewById(R.id.txt_result_count);
        // toString of a LocalDate gives yyyy-MM-dd, which both branches below rely on.
        LocalDate today = new LocalDate();
        if (type.equals("week")) {
            // withDayOfWeek(1) and withDayOfWeek(7) give this week's Monday and Sunday; the month
            // is sent empty.
            getrecommendInfo(type, "", today.withDayOfWeek(1).toString(), today.withDayOfWeek(7).toString());
        } else {
            // substring(0, 7) of yyyy-MM-dd keeps yyyy-MM; the start and end dates are sent empty.
            getrecommendInfo(type, today.toString().substring(0, 7), "", "");
        }
    }

    private BroadcastReceiver dayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReportListEntity listEntity = (ReportListEntity) intent.getSerializableExtra("listEntity");
            // Every report page receives the same broadcast; this check lets only the page on
            // screen update, so a tap on one chart leaves the other pages' counts alone.
            if (isVisible() && getUserVisibleHint()) {
                // The day's date plus two spaces leads the line, separating it from the first
                // status label.
                showCount(listEntity.date + "  ", listEntity.getEverydayList());
            }
        }
    };

    /**
     * 报备统计：按周时 start、end 为周一和周日，按月时 month 为 yyyy-MM
     */
    public void getrecommendInfo(String type, String month, String start, String end) {
        RequestUrl url = app.bindUrl("/recommend/statistic/get", false);
        HashMap<String, String> params = url.getParams();
        params.put("type", type);
        params.put("month", month);
        params.put("startDate", start);
        params.put("endDate", end);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                TokenResult<ReportDataEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ReportDataEntity>>() {
                        }.getType());
                if (result.getCode().equals(Const.CODE_SUCCESS)) {
                    // A new adapter is built on each load; the chart uses the daily list, while
                    // the text line uses the per-status totals.
                    dsr_pager.setAdapter(new DsrAdapter(mContext, DayFragment.this.type, result.data.getEverydayList()));
                    showCount("", result.data.getRecordInfoList());
                } else {
                    mActivity.longToast(result.getMessage());
                }
            }
        });
    }

    private void showCount(String title, ArrayList<ReportEntity> counts) {
        StringBuilder sb = new StringBuilder(title);
        for (ReportEntity entity : counts) {
            // Each entry adds its label, a space, its count and two spaces; for example status "2"
            // with count 5 adds "已到访 5  ".
            sb.append(STATUS[Integer.valueOf(entity.verifyStatus)]).append(" ").append(entity.getStatusCount()).append("  ");
        }
        // trim drops the two spaces after the last entry; with an empty list only the title,
        // trimmed, is left.
        txt_result_count.setText(sb.toString().trim());
    }
}
