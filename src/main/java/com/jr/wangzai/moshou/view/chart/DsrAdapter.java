/*
 * ViewPager adapter with a single page that plots one point per report entry on a line graph,
 * using the day's verified count, and broadcasts the entry behind a tapped point. instantiateItem
 * inflates the page, builds the graph through initGraphView and adds the page to the pager.
 * notifyDataSetChanged and getItemPosition work together so that each data change makes the pager
 * throw away the page and build it again.
 */
package com.jr.wangzai.moshou.view.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ReportEntity;
import com.jr.wangzai.moshou.entity.ReportListEntity;
import com.jr.wangzai.moshou.view.chart.graph.Line;
import com.jr.wangzai.moshou.view.chart.graph.LineGraph;
import com.jr.wangzai.moshou.view.chart.graph.LinePoint;

import java.util.ArrayList;

public class DsrAdapter extends PagerAdapter {
    private Context mContext = null;
    private int mChildCount = 0;
    private ArrayList<ReportListEntity> reportList;
    /**
     * Shared by the plotting loop and the click callback, and overwritten by each.
     */
    private ReportListEntity listEntity;
    private int rangeType = 30;
    private int dataType = 1;
    private String type = "";
    public DsrAdapter(Context context,String type, ArrayList<ReportListEntity> reportList) {
        this.type = type;
        this.reportList = reportList;
        mContext = context;
    }

    /**
     * Starts the page rebuild cycle through notifyDataSetChanged.
     */
    public void setRangeType(int type) {
        rangeType = type;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages must be reported as changed before the pager queries
        // getItemPosition.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate the page. With a count of 1,
        // the first query after a notify returns NONE and later queries fall through to the
        // default.
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Always one page, which holds the whole graph.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_dsr_pager_item, null);
        // The view is freshly inflated on each call, so it normally has no holder yet; a new
        // holder tags itself onto the view.
        ViewHolder viewHolder = itemView.getTag() instanceof ViewHolder ? (ViewHolder) itemView.getTag() : null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder(itemView);
            viewHolder.dsrTrendLine = (LineGraph) itemView.findViewById(R.id.dsr_trend_line);
        }
        initGraphView(viewHolder);
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return itemView;
    }

    public class ViewHolder {
        LineGraph dsrTrendLine;
        ViewHolder(View itemView) {
            itemView.setTag(this);
        }

        public void reset() {
        }

    }

    private void initGraphView(ViewHolder viewHolder) {
        Line l = new Line();
        int mListSize = reportList.size();

        for (int j = 0;j< mListSize;j++) {

            listEntity = reportList.get(j);
            //*对list进行判断，如果为空，则数据显示为0,*/
                int count = 0;
                // count stays 0 when the day list is empty or no entry has verifyStatus "1".
                // Otherwise it takes the status count of the first matching entry.
                if(listEntity.getEverydayList().size() != 0) {
                    for (ReportEntity rEntity : listEntity.getEverydayList()) {
                        if (rEntity.verifyStatus.equals("1")) {
                            count = rEntity.getStatusCount();
                            break;
                        }
                    }
                    // The label drops the first five characters of date, so a ten-character date
                    // yields its last five characters.
                    l.addPoint(new LinePoint(listEntity.date.substring(5, listEntity.date.length()), count));
                }else {
                    l.addPoint(new LinePoint(listEntity.date.substring(5, listEntity.date.length()), count));
                }

            // Called on every pass with the line built so far, so after the last report the graph
            // holds all the points.
            viewHolder.dsrTrendLine.setLine(l,type);

            viewHolder.dsrTrendLine.setOnItemClickListener(new LineGraph.OnItemClickListener() {
                @Override
                public void onClick(int psotion) {
                    // Point positions match reportList indices because points are added in list
                    // order.
                    listEntity = reportList.get(psotion);
                    Intent intent = new Intent();
                    intent.setAction("com.refreshResult");
                    Bundle bd = new Bundle();
                    bd.putSerializable("listEntity",listEntity);
                    intent.putExtras(bd);
                    // Receivers for action "com.refreshResult" get the tapped report, serialized
                    // under the key "listEntity".
                    mContext.sendBroadcast(intent);

                }
            });
        }
    }

}
