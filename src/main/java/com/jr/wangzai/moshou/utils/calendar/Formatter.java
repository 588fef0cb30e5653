package com.jr.wangzai.moshou.utils.calendar;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

/**
 * The Formatter can be used to format the header and date items.
 */
public interface Formatter {

    /**
     * get the day name
     *
     * @param date current draw date
     * @return the day name
     */
    String getDayName(@NonNull LocalDate date);

    /**
     * get the header text
     *
     * @param firstVisibleDay the first visible day
     * @param lastVisibleDay the last visible day
     * @param page the visible page needed to format header
     * @return the header title
     */
    String getHeaderText(int page, @NonNull LocalDate firstVisibleDay, @NonNull LocalDate lastVisibleDay);

}
