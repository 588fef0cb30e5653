/*
 * Builds a calendar UI in code around a CalendarManager: a header row with previous, title and
 * next cells, then a container of day rows. init must run before any click, because every handler
 * calls mManager. After each navigation, view toggle or selection, populateLayout reads the header
 * text, navigation availability and weeks from the manager. It then rebuilds a day-name row and
 * one row of seven cells per week, colored by selection, visibility, range and today.
 */
package com.jr.wangzai.moshou.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.wangzai.moshou.utils.calendar.CalendarManager;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * 可在周视图和月视图间收起/展开的日历：标题两侧翻页，点标题切换周/月，点日期回调OnDateSelect
 */
public class CollapseCalendarView extends LinearLayout {

    private CalendarManager mManager;
    private OnDateSelect mListener;
    private TextView mTitle;
    private TextView mPrev;
    private TextView mNext;
    private LinearLayout mWeeks;

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        mPrev = cell(header, "<");
        mTitle = cell(header, "");
        mNext = cell(header, ">");
        ((LayoutParams) mTitle.getLayoutParams()).weight = 5;
        addView(header);
        mPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws only when the manager actually moved, which does not happen once hasPrev
                // is false.
                if (mManager.prev()) {
                    populateLayout();
                }
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManager.next()) {
                    populateLayout();
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling always switches the mode, so a redraw is always needed.
                mManager.toggleView();
                populateLayout();
            }
        });
        mWeeks = new LinearLayout(context);
        mWeeks.setOrientation(VERTICAL);
        addView(mWeeks);
    }

    /**
     * Stores the manager and draws the first layout straight away.
     */
    public void init(CalendarManager manager) {
        mManager = manager;
        populateLayout();
    }

    public void setListener(OnDateSelect listener) {
        mListener = listener;
    }

    /**
     * A width of 0 with weight 1 gives every cell in a row an equal share of the width.
     */
    private TextView cell(LinearLayout row, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void populateLayout() {
        mTitle.setText(mManager.getHeaderText());
        mPrev.setVisibility(mManager.hasPrev() ? VISIBLE : INVISIBLE);
        mNext.setVisibility(mManager.hasNext() ? VISIBLE : INVISIBLE);
        // Every redraw throws away all rows and creates new cells and listeners.
        mWeeks.removeAllViews();
        List<List<LocalDate>> weeks = mManager.getWeeks();
        LinearLayout names = new LinearLayout(getContext());
        // Day names come from the first week, which always runs Monday to Sunday in getWeeks
        // order.
        for (LocalDate day : weeks.get(0)) {
            cell(names, mManager.getDayName(day)).setTextColor(Color.GRAY);
        }
        mWeeks.addView(names);
        for (List<LocalDate> week : weeks) {
            LinearLayout row = new LinearLayout(getContext());
            for (final LocalDate day : week) {
                TextView view = cell(row, String.valueOf(day.getDayOfMonth()));
                // Selected is checked first, so the selected date is highlighted even when it is
                // out of view. Next, days out of view or out of range are greyed, and today gets
                // the accent color.
                if (mManager.isSelected(day)) {
                    view.setBackgroundColor(Color.parseColor("#fb6b54"));
                    view.setTextColor(Color.WHITE);
                } else if (!mManager.isInView(day) || !mManager.isInRange(day)) {
                    view.setTextColor(Color.LTGRAY);
                } else {
                    view.setTextColor(mManager.isToday(day) ? Color.parseColor("#fb6b54") : Color.DKGRAY);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Out-of-range taps are ignored. Tapping the date that is already selected
                        // still redraws and calls the listener, because the result of selectDay is
                        // not checked.
                        if (mManager.isInRange(day)) {
                            mManager.selectDay(day);
                            populateLayout();
                            if (mListener != null) {
                                mListener.onDateSelected(day);
                            }
                        }
                    }
                });
            }
            mWeeks.addView(row);
        }
    }
}
