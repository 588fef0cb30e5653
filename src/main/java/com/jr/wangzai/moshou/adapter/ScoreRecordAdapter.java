/*
 * Flattens a BillList into rows for a PinnedSectionListView: each score group becomes a section
 * header row followed by one row per score record, and header rows stay pinned at the top while
 * scrolling. Both kinds are Item objects, told apart by their type field, which getItemViewType
 * reports. inflaterItems builds or extends the rows. getView then draws a header with a month and
 * its totals, or a record row with title, time and signed change.
 */
package com.jr.wangzai.moshou.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.BillList;
import com.jr.wangzai.moshou.entity.ScoreGroup;
import com.jr.wangzai.moshou.entity.ScoreRecordEntity;
import com.jr.wangzai.moshou.utils.AppUtil;

import java.util.ArrayList;
import java.util.Date;

import views.PinnedSectionListView;

public class ScoreRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Activity activity;
    /**
     * Headers and records in display order; each header is directly followed by its group's
     * records.
     */
    private ArrayList<Item> items;

    public ScoreRecordAdapter(Activity activity, BillList billList) {
        this.activity = activity;
        items = new ArrayList<>();
        inflaterItems(billList, true);
    }

    /**
     * With isClear false, the new groups are appended after the current rows without merging them
     * into existing headers; a null billList adds nothing. getScoreGroups and each group's record
     * list must be non-null.
     */
    public void inflaterItems(BillList billList, boolean isClear) {
        if (isClear) items.clear();
        if (billList != null) {
            ArrayList<ScoreGroup> scoreGroups = billList.getScoreGroups();
            for (ScoreGroup scoreGroup : scoreGroups) {
                ArrayList<ScoreRecordEntity> scoreRecordEntities = scoreGroup.getScoreRecordList();
                items.add(new Item(Item.SECTION, scoreGroup));
                Log.e("TAG", "inflaterItems: " + scoreRecordEntities.size());
                for (ScoreRecordEntity s : scoreRecordEntities) {
                    // Every record row carries its group's record count.
                    items.add(new Item(Item.ITEM, s, scoreRecordEntities.size()));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new layout; convertView is not reused.
        Item item = (Item) getItem(position);
        View itemView;
        if (item.type == Item.SECTION) {//分组
            itemView = LayoutInflater.from(activity).inflate(R.layout.score_record_header, null);
            TextView txt_month = (TextView) itemView.findViewById(R.id.txt_month);
            TextView txt_getScore = (TextView) itemView.findViewById(R.id.txt_getScore);
            TextView txt_useScore = (TextView) itemView.findViewById(R.id.txt_useScore);
            // The current time is passed in seconds; a header whose month string equals the
            // current yyyy-MM reads 本月 instead.
            if (AppUtil.formatDate((new Date().getTime() / 1000), "yyyy-MM").equals(item.getRecordMonth())) {
                txt_month.setText("本月");
            } else {
                txt_month.setText(item.getRecordMonth());
            }
            txt_getScore.setText(item.getObtainNum() + "");
            // Spent points are shown negated: a useNum of 30 shows -30.
            txt_useScore.setText(-item.getUseNum() + "");
        } else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.score_record_item, null);
            TextView txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            TextView txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            TextView txt_record = (TextView) itemView.findViewById(R.id.txt_record);
            TextView txt_dashed = (TextView) itemView.findViewById(R.id.txt_dashed);
            txt_title.setText(item.getRecord());
            txt_time.setText(item.getOptTime());
            // A change containing a minus sign is shown as it is in blue; otherwise it gets a plus
            // sign, so 15 shows +15.
            if (item.getChange().contains("-")) {//使用积分
                txt_record.setTextColor(activity.getResources().getColor(R.color.txt_blue));
                txt_record.setText(item.getChange());
            } else {//获得积分
                txt_record.setTextColor(activity.getResources().getColor(R.color.action_bar_bg));
                txt_record.setText("+" + item.getChange());
            }
            // The last record of each group, the row before the next header or the list's end,
            // loses its dashed line. For a first group of 3 records, the header is row 0 and
            // records are rows 1 to 3, so row 3 loses it.
            if (position == items.size() - 1 || items.get(position + 1).type == Item.SECTION) {
                txt_dashed.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ITEM 0 or SECTION 1, inside the range 0 to getViewTypeCount() - 1 that the list
        // requires.
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, one for each value of ITEM and SECTION.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows pin.
        return viewType == Item.SECTION;
    }

    /**
     * Row model: a header passes null to the base constructor and keeps its group's month and
     * totals, while a record row passes its entity to the base constructor.
     */
    public class Item extends ScoreRecordEntity {
        public static final int SECTION = 1;
        public static final int ITEM = 0;
        public Integer obtainNum = 0;//总积分数
        public Integer useNum = 0;//使用的总积分
        public String recordMonth = "";
        /**
         * SECTION or ITEM; decides the layout in getView and whether the row pins.
         */
        public int type;
        private int num;

        public Item(int type, ScoreGroup scoreGroup) {
            super(null);
            this.type = type;
            this.recordMonth = scoreGroup.recordMonth;
            this.obtainNum = scoreGroup.obtainNum;
            this.useNum = scoreGroup.useNum;
        }

        public Item(int type, ScoreRecordEntity s, int num) {
            super(s);
            this.type = type;
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Integer getObtainNum() {
            return obtainNum;
        }

        public void setObtainNum(Integer obtainNum) {
            this.obtainNum = obtainNum;
        }

        public Integer getUseNum() {
            return useNum;
        }

        public void setUseNum(Integer useNum) {
            this.useNum = useNum;
        }

        public String getRecordMonth() {
            return recordMonth;
        }

        public void setRecordMonth(String recordMonth) {
            this.recordMonth = recordMonth;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
