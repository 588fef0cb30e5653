/*
 * Exercises the quick-report screen reached from the home shortcut. The agent types a customer,
 * picks projects in the picker and submits. Three outcomes are covered: success opening the
 * records, a toast when no project is chosen, and a warnings screen when the server refuses
 * reports. picker, tick, search, back and row are public helpers reused by other record tests.
 * back finishes the picker, hands its result code and intent to the caller through the Robolectric
 * shadow, then drains the main looper. row walks the view tree for a visible text.
 */
package com.jr.wangzai.moshou.ui.record;

import static com.jr.wangzai.moshou.ui.floor.FloorSeclectActivityTest.pickFor;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FastReportActivityTest extends AppTest {

    @Test
    public void quickReportOpensTheRecords() {
        MainActivity main = agentWithStore();
        // Collecting project 54 puts it in the picker before any search; the first wait below
        // looks for it by name.
        post("/project/collect/add", "token", EdusohoApp.token, "projectId", "54");
        FastReportActivity fast = quickReport(main, "张三", newPhone());
        click(fast, R.id.fast_reportFloor_layout);
        FloorSeclectActivity select = picker(fast);
        idleUntil("the collected project", () -> row(select, "翡翠府") != null);
        // Searching must replace the list: the wait requires the searched project to appear and
        // the collected one to be gone.
        type(select, R.id.et_search, "云");
        idleUntil("the search", () -> row(select, "云谷府") != null && row(select, "翡翠府") == null);
        tick(select, "云谷府");
        // Closing the picker with its report-number view returns the selection, and the
        // quick-report screen then shows the chosen project as a row.
        back(fast, select, R.id.fs_txt_reportNum);
        assertNotNull(row(fast, "云谷府"));
        click(fast, R.id.txt_report_add);
        awaitToast("快速报备成功！");
        RecordActivity records = next(fast, RecordActivity.class);
        idleUntil("the new record", () -> row(records, "张三") != null);
    }

    @Test
    public void quickReportWantsAProject() {
        // A picker opened for another customer is ticked and then abandoned with back. The checks
        // below prove that this selection does not carry into a new quick-report screen.
        FloorSeclectActivity abandoned = pickFor("吴十", newPhone()); // a customer's pick, left unreported
        tick(abandoned, "云谷府");
        abandoned.onBackPressed();
        FastReportActivity fast = quickReport(agentWithStore(), "张三", newPhone());
        click(fast, R.id.txt_report_add);
        assertEquals("请选择楼盘!", ShadowToast.getTextOfLatestToast());
        // The latest toast is kept until reset, so the second check could otherwise pass on the
        // text left by the first click.
        ShadowToast.reset();
        click(fast, R.id.fast_reportFloor_layout);
        // Id 0 closes the picker with the back key, which returns no project, so the report is
        // refused again.
        back(fast, picker(fast), 0);
        click(fast, R.id.txt_report_add);
        assertEquals("请选择楼盘!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedWindowsAndRepeatsOpenTheWarnings() {
        MainActivity main = agentWithStore();
        String phone = newPhone();
        // Reporting this customer beforehand is what later produces the already-reported warning
        // among the two failures.
        post("/recommend/add", "token", EdusohoApp.token, "customerName", "李四", "customerMobile", phone,
                "customerSex", "0", "projectIds", "52");
        FastReportActivity fast = quickReport(main, "李四", phone);
        click(fast, R.id.fast_reportFloor_layout);
        FloorSeclectActivity select = picker(fast);
        search(select, "金域华府");
        search(select, "云谷府");
        back(fast, select, R.id.fs_txt_reportNum);
        click(fast, R.id.txt_report_add);
        // The warnings screen starts only after the server answers, so the test waits for a
        // started activity instead of reading one at once.
        idleUntil("the warnings", () -> shadowOf(fast).peekNextStartedActivity() != null);
        ReportWarningActivity warning = next(fast, ReportWarningActivity.class);
        assertEquals("2个报备失败", ((TextView) warning.findViewById(R.id.txt_cusFailNumber)).getText().toString());
        assertNotNull(row(warning, "楼盘不在报备期内"));
        assertNotNull(row(warning, "该客户已报备"));
        // The phone was typed in full, so there is nothing to complete and the modify-phone entry
        // stays hidden.
        assertEquals(View.GONE, warning.findViewById(R.id.warning_txt_modifyPhone).getVisibility());
    }

    /** The quick report screen from the home shortcut, with the customer typed in (full phone). */
    private static FastReportActivity quickReport(MainActivity main, String name, String phone) {
        click(main, R.id.txt_fastReport);
        FastReportActivity fast = next(main, FastReportActivity.class);
        type(fast, R.id.et_customerName, name);
        // Ticking the full-phone box switches to the single phone field, instead of the split
        // first/after fields the modify-phone test fills.
        click(fast, R.id.ck_phone);
        type(fast, R.id.et_phone, phone);
        return fast;
    }

    /** The project picker that `from` opened for a result. */
    public static FloorSeclectActivity picker(Activity from) {
        return next(from, FloorSeclectActivity.class);
    }

    /** Ticks the project row that shows this name. */
    public static void tick(Activity activity, String name) {
        // row returns the whole list row, so the check box is looked up inside it. A name that is
        // not on screen gives null and a NullPointerException here.
        row(activity, name).findViewById(R.id.fs_ck).performClick();
    }

    /** Searches the picker for a project and ticks it. */
    public static void search(FloorSeclectActivity select, String name) {
        type(select, R.id.et_search, name);
        // Search results arrive asynchronously, so the row must be present before it can be
        // ticked.
        idleUntil(name, () -> row(select, name) != null);
        tick(select, name);
    }

    /** Clicks the view that closes `picker` (0: the back key); hands its result to `caller`, as Android would. */
    public static void back(Activity caller, Activity picker, int id) {
        if (id == 0) {
            picker.onBackPressed();
        } else {
            click(picker, id);
        }
        // The click must have finished the picker; only then is its result code and intent final.
        assertTrue(picker.isFinishing());
        // The request intent only names the picker class; the result code and data are whatever
        // the picker set before finishing.
        shadowOf(caller).receiveResult(new Intent(caller, picker.getClass()),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs work queued on the main looper, so whatever the caller posts while handling the
        // result is visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list on the screen that shows this text, or the view itself outside lists. */
    public static View row(Activity activity, String text) {
        // Starting at the decor view searches the activity's whole window, not just its content
        // view.
        return row(activity.getWindow().getDecorView(), text);
    }

    public static View row(View v, String text) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    // A match inside a ListView or RecyclerView returns that list's item view, not
                    // the TextView, so callers can reach sibling views such as the check box. With
                    // nested lists, each enclosing list replaces the result with its own child, so
                    // the outermost row is returned. Children are searched depth first, and the
                    // first match wins.
                    return g instanceof ListView || g instanceof RecyclerView ? g.getChildAt(i) : found;
                }
            }
        }
        // Edit fields are skipped so typed search text never counts as a match, and views that are
        // not shown are skipped as well. contentEquals compares characters, so styled text still
        // matches.
        return v instanceof TextView && !(v instanceof EditText) && v.isShown() && text.contentEquals(((TextView) v).getText()) ? v : null;
    }
}
