/*
 * Keeps the state behind a week or month calendar grid: the selected date, the allowed range from
 * minDate to maxDate, the view mode, and from, the first visible day. prev and next move from by
 * one week or one month, and toggleView switches the mode and re-anchors from. getWeeks,
 * getHeaderText, hasPrev and hasNext all derive their results from from and the mode. The
 * constructor anchors the view on the selected date, and callers redraw after each change.
 */
package com.jr.wangzai.moshou.utils.calendar;

import android.support.annotation.NonNull;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历状态：选中的日期，可见的一周（周一至周日）或一个月，上一页/下一页，周/月视图切换，标题文字。
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    /**
     * Indexed by Joda day-of-week minus one, where Monday is 1 and Sunday is 7, so Monday maps to
     * index 0.
     */
    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private State state;
    private LocalDate selected;
    private final LocalDate minDate;
    private final LocalDate maxDate;
    /**
     * Stored only to be passed to the header formatter, and the built-in formatter does not use
     * it.
     */
    private final int page;
    /**
     * 可见范围的第一天：周视图为周一，月视图为该月1号
     */
    private LocalDate from;
    /**
     * The header uses the year and month of the first visible day. When the visible days span two
     * months, as a week crossing a month end can, the second month is appended after a dash.
     */
    private final Formatter formatter = new Formatter() {
        @Override
        public String getDayName(@NonNull LocalDate date) {
            return DAY_NAMES[date.getDayOfWeek() - 1];
        }

        @Override
        public String getHeaderText(int page, @NonNull LocalDate firstVisibleDay, @NonNull LocalDate lastVisibleDay) {
            String header = firstVisibleDay.toString("yyyy年M月");
            if (firstVisibleDay.getMonthOfYear() != lastVisibleDay.getMonthOfYear()) {
                header += "-" + lastVisibleDay.toString("M月");
            }
            return header;
        }
    };

    public CalendarManager(@NonNull LocalDate selected, @NonNull State state, @NonNull LocalDate minDate,
                           @NonNull LocalDate maxDate, int page) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.page = page;
        showDate(selected);
    }

    private void showDate(LocalDate date) {
        // Week mode snaps to the Monday of the date's ISO week, and month mode snaps to the 1st.
        // The result is not clamped to minDate or maxDate.
        from = state == State.WEEK ? date.withDayOfWeek(DateTimeConstants.MONDAY) : date.withDayOfMonth(1);
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    /**
     * 选中一天；不在可选范围内或已选中时返回false
     */
    public boolean selectDay(@NonNull LocalDate date) {
        // Selecting a date does not move the visible period, so choosing a padding day in month
        // view leaves the current month showing.
        if (!isInRange(date) || date.equals(selected)) {
            return false;
        }
        selected = date;
        return true;
    }

    public boolean isSelected(@NonNull LocalDate date) {
        return date.equals(selected);
    }

    public boolean isToday(@NonNull LocalDate date) {
        return date.equals(LocalDate.now());
    }

    public boolean isInRange(@NonNull LocalDate date) {
        return !date.isBefore(minDate) && !date.isAfter(maxDate);
    }

    /**
     * 日期是否属于当前可见的周或月（月视图中前后月补齐的日期返回false）
     */
    public boolean isInView(@NonNull LocalDate date) {
        // Inclusive on both ends. In month view, the padding days from neighbouring months that
        // getWeeks adds fall outside this range.
        return !date.isBefore(from) && !date.isAfter(getLastVisibleDay());
    }

    private LocalDate getLastVisibleDay() {
        // In week mode this is Monday plus 6, which is Sunday. In month mode it is the real last
        // day of the month, from 28 to 31.
        return state == State.WEEK ? from.plusDays(6) : from.dayOfMonth().withMaximumValue();
    }

    /**
     * 要画的各行，每行周一至周日七天；月视图从1号所在周到月末所在周
     */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        LocalDate last = getLastVisibleDay();
        // Starts at the Monday on or before from and adds whole weeks while the week's start is
        // not past the last visible day. A month whose 1st is a Wednesday therefore gets a first
        // row starting two days earlier. Week mode always yields exactly one row.
        for (LocalDate day = from.withDayOfWeek(DateTimeConstants.MONDAY); !day.isAfter(last); ) {
            List<LocalDate> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                week.add(day);
                day = day.plusDays(1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    public String getDayName(@NonNull LocalDate date) {
        return formatter.getDayName(date);
    }

    public String getHeaderText() {
        return formatter.getHeaderText(page, from, getLastVisibleDay());
    }

    public boolean hasPrev() {
        // Going back stays possible until the first visible day reaches minDate, so the earlier
        // period shown may begin before minDate.
        return from.isAfter(minDate);
    }

    public boolean hasNext() {
        return getLastVisibleDay().isBefore(maxDate);
    }

    public boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        // Because from is a 1st in month mode, subtracting or adding months always lands on
        // another 1st.
        from = state == State.WEEK ? from.minusWeeks(1) : from.minusMonths(1);
        return true;
    }

    public boolean next() {
        if (!hasNext()) {
            return false;
        }
        from = state == State.WEEK ? from.plusWeeks(1) : from.plusMonths(1);
        return true;
    }

    /**
     * 周、月视图切换：显示选中日所在的周或月；选中日不在当前可见范围时，改以可见范围的第一天为准
     */
    public void toggleView() {
        // If the selected date is visible, its week or month is shown. Otherwise from is used:
        // switching from a month whose days do not include the selection to week mode shows the
        // week containing that month's 1st.
        LocalDate show = isInView(selected) ? selected : from;
        state = state == State.MONTH ? State.WEEK : State.MONTH;
        showDate(show);
    }
}
