/*
 * Drives the agent's results screen end to end against the test server. A new agent binds a store
 * and reports two customers, and the Mine tab then opens the screen. The tests read the week and
 * month summary lines, tap the trend chart, pick weeks and months in popups, and check the
 * no-network overlay. The helpers find views inside a ViewPager fragment and the latest popup
 * window, so each read must come after the page or popup it reads is shown. Counts load
 * asynchronously, which is why every summary check goes through idleUntil.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.MFragmentPagerAdapter;
import com.jr.wangzai.moshou.view.chart.graph.LineGraph;

import java.time.DayOfWeek;
import java.time.LocalDate;

import androidx.test.platform.app.InstrumentationRegistry;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class ResultActivityTest extends AppTest {

    /**
     * Summary expected for any period that holds today's reports: two reported, one of them
     * visited, nothing further.
     */
    private static final String REPORTED = "已报备 2  已到访 1  已签约 0  已成交 0  他人带看 0  无效客户 0";
    /**
     * Summary for a period with no reports, such as last week or last December for a fresh agent.
     */
    private static final String NONE = "已报备 0  已到访 0  已签约 0  已成交 0  他人带看 0  无效客户 0";

    /** A new agent with a bound store and two customers reported today, one of them since visited. */
    private MainActivity agentWithReports() {
        MainActivity main = login(newUser());
        // Binds a store before reporting, so the counts are produced for an agent who has one.
        post("/person/modify", "token", EdusohoApp.token, "storeCode", "HF001", "serialNumber", "007");
        String visited = newPhone();
        // Each customer gets a fresh phone, and the digits from index 7 on make its name unique
        // for the run.
        for (String mobile : new String[]{visited, newPhone()}) {
            post("/recommend/add", "token", EdusohoApp.token, "customerName", "客户" + mobile.substring(7),
                    "customerSex", "0", "customerMobile", mobile, "projectIds", "52");
        }
        // Moves the first customer on through the test server; the expected summaries count it as
        // the one visit.
        Server.verify(visited, 2);
        return main;
    }

    private static ResultActivity openFromMineTab(MainActivity main) {
        click(main, R.id.nav_me_btn_layout);
        click(main, R.id.mine_result_layout);
        // next takes the activity the main screen started, so the two clicks must run on the main
        // screen first.
        return next(main, ResultActivity.class);
    }

    private static TextView count(ResultActivity result, int page) {
        return (TextView) page(result, page).findViewById(R.id.txt_result_count);
    }

    private static View page(ResultActivity result, int page) {
        ViewPager pager = result.findViewById(R.id.vPager);
        // The tests use page 0 as the week view and page 1 as the month view.
        return ((MFragmentPagerAdapter) pager.getAdapter()).getCurrentFragment(page).getView();
    }

    private static View popup() {
        // Only the most recent popup is read, and it must still be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The calendar cell of this day in the shown month (greyed cells of other months skipped). */
    private static TextView day(ViewGroup calendar, LocalDate date) {
        // Row 0 of the weeks group is skipped, and each later row is read as seven day cells.
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(1);
        for (int r = 1; r < weeks.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(r);
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // Matches the day number as text and skips light-grey cells, which hold days of
                // neighbouring months, so a 30th from the leading row is not taken.
                if (cell.getText().toString().equals(date.getDayOfMonth() + "") && cell.getCurrentTextColor() != Color.LTGRAY) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + date);
    }

    @Test
    public void weekAndMonthCountTheStoredReports() {
        ResultActivity result = openFromMineTab(agentWithReports());
        TextView date = result.findViewById(R.id.txt_result_date);
        idleUntil("this week's counts", () -> count(result, 0).getText().toString().equals(REPORTED));

        // The chart has a point per day from Monday; tapping today's shows that day's counts.
        LocalDate today = LocalDate.now();
        LineGraph chart = (LineGraph) page(result, 0).findViewById(R.id.dsr_trend_line);
        // The tap point assumes seven points spread across the chart inside a 20dp margin on each
        // side. With density 1 and a 340 px chart, pad is 20 and the step is 300 / 6 = 50, so a
        // Wednesday (value 3) is tapped at x = 20 + 2 × 50 = 120.
        float pad = 20 * result.getResources().getDisplayMetrics().density;
        float x = pad + (today.getDayOfWeek().getValue() - 1) * (chart.getWidth() - 2 * pad) / 6;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at that x, near the top, is the whole gesture sent.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        idleUntil("today's counts", () -> count(result, 0).getText().toString()
                .equals(today + "  已报备 2  已到访 1"));

        // The calendar: a day of last week asks for that Monday to Sunday.
        shadowOf(result).clickMenuItem(R.id.menu_share);
        ViewGroup calendar = popup().findViewById(R.id.calendar);
        LocalDate lastWeek = today.minusWeeks(1);
        // When last week lies in the previous month, the first child of the calendar's top row is
        // tapped so that month is shown before the day is looked up.
        if (lastWeek.getMonthValue() != today.getMonthValue()) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
        }
        day(calendar, lastWeek).performClick();
        LocalDate monday = lastWeek.with(DayOfWeek.MONDAY);
        // Any day picked selects its whole Monday-to-Sunday week, shown as the two dates joined by
        // 至.
        assertEquals(monday + "至" + monday.plusDays(6), date.getText().toString());
        idleUntil("last week's counts", () -> count(result, 0).getText().toString().equals(NONE));

        // The month page: this month holds today's reports; a future month is refused.
        click(result, R.id.mouth_text);
        // The month page labels its period with the year-month prefix of the ISO date.
        assertEquals(today.toString().substring(0, 7), date.getText().toString());
        idleUntil("this month's counts", () -> count(result, 1).getText().toString().equals(REPORTED));
        shadowOf(result).clickMenuItem(R.id.menu_share);
        View months = popup();
        // One tap on next moves the grid to the following year, so item 0, its January, lies in
        // the future and only the toast follows.
        months.findViewById(R.id.next).performClick();
        GridView grid = months.findViewById(R.id.mouth_gridView);
        grid.performItemClick(null, 0, 0);
        assertEquals("请选择正确的日期", ShadowToast.getTextOfLatestToast());
        months.findViewById(R.id.prev).performClick();
        months.findViewById(R.id.prev).performClick();
        // Two taps back land on last year; grid positions count months from 0, so position 11 is
        // December.
        grid.performItemClick(null, 11, 11);
        assertEquals((today.getYear() - 1) + "-12", date.getText().toString());
        idleUntil("last December's counts", () -> count(result, 1).getText().toString().equals(NONE));
    }

    @Test
    public void noNetworkOverlayRetries() {
        MainActivity main = agentWithReports();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // Keeps the live network info to restore later. A null active network is the offline state
        // the screen must react to.
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultActivity result = openFromMineTab(main);
        View overlay = result.findViewById(R.id.rl_notNet);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // No pages to pick a week or month for yet.
        shadowOf(result).clickMenuItem(R.id.menu_share);
        // With nothing loaded, the menu item opens no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Tapping the overlay once the network is back hides it and starts the load again.
        click(result, R.id.rl_notNet);
        assertEquals(View.GONE, overlay.getVisibility());
        idleUntil("this week's counts", () -> count(result, 0).getText().toString().equals(REPORTED));

        // A closed screen no longer takes events.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
        // After destroy the activity must no longer be registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(result));
    }
}
