/*
 * Tests the report-customers screen opened from a project's details page. It covers pull gestures
 * on the list, ticking customers and reporting them, and the toast shown when nothing is picked.
 * It also covers the dialogs of projects outside their report window, and completing masked phones
 * through the warnings and modify-phone screens. customer() adds customers straight through the
 * server. reportCustomers() opens a project's screen and waits until the given customer, or the
 * empty marker when null is passed, is listed.
 */
package com.jr.wangzai.moshou.ui.record;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.openProject;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.row;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportCustomerActivityTest extends AppTest {

    @Test
    public void reportsPickedCustomersToTheProject() {
        MainActivity main = agentWithStore();
        customer("赵六", newPhone());
        ReportCustomerActivity report = reportCustomers(main, "云谷府", "赵六");
        RefreshListWidget list = report.findViewById(R.id.question_list);
        long t = SystemClock.uptimeMillis();
        // Dragging up from y 300 to 50 is the reverse of a pull-down, so no further load should
        // start.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 50, 0));
        idleUntil("no second load", () -> !list.isRefreshing());
        // The adapter holds one item more than there are customers, so count minus one is the
        // single customer added.
        assertEquals(1, list.getRefreshableView().getAdapter().getCount() - 1);
        tick(report, "赵六");
        assertEquals("选择客户1", ((TextView) report.findViewById(R.id.txt_customerNum)).getText().toString());
        // A one-element array lets the anonymous observer change the count.
        int[] changes = {0}; // a ticked row is drawn once, it asks for no new layout
        list.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Runs one second of main-looper time. Any data-set change during that time would break
        // the next check, because ticking must not redraw the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, changes[0]);
        click(report, R.id.txt_report);
        awaitToast("报备成功！");
        assertTrue(report.isFinishing());
    }

    @Test
    public void anExpiredLoginEndsTheRefresh() {
        MainActivity main = agentWithStore();
        customer("赵六", newPhone());
        ReportCustomerActivity report = reportCustomers(main, "云谷府", "赵六");
        post("/logout", "token", EdusohoApp.token);
        RefreshListWidget list = report.findViewById(R.id.question_list);
        long t = SystemClock.uptimeMillis();
        // Dragging down from y 50 to 400 is a pull that starts a refresh at once, as the next
        // assertion expects.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(list.isRefreshing());
        // With the login expired the refresh fails, yet the spinner must stop and the customer
        // already shown must stay listed.
        idleUntil("the refresh to end", () -> !list.isRefreshing());
        assertNotNull(row(report, "赵六"));
    }

    @Test
    public void reportingWantsACustomer() {
        // Passing null waits for the empty marker, so the new agent has no customers here.
        ReportCustomerActivity report = reportCustomers(agentWithStore(), "云谷府", null);
        click(report, R.id.txt_report);
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectsOutsideTheirWindowTakeNoReports() {
        MainActivity main = agentWithStore();
        // For these projects the report button only shows a dialog, and the message depends on the
        // project's state.
        assertEquals("当前楼盘不在报备期内,去看看其他楼盘吧!", windowDialog(main, "金域华府"));
        assertEquals("当前楼盘预热中,去看看其他楼盘吧!", windowDialog(main, "未来城"));
    }

    @Test
    public void maskedCustomersAreCompletedTogether() {
        MainActivity main = agentWithStore();
        String a = newPhone(), b = newPhone();
        // The phone is stored masked: the first three digits, four asterisks, then the rest from
        // index 7; for example 13812345678 becomes 138****5678.
        customer("孙八", a.substring(0, 3) + "****" + a.substring(7));
        customer("周九", b.substring(0, 3) + "****" + b.substring(7));
        ReportCustomerActivity report = reportCustomers(main, "滨湖春晓苑", "周九");
        tick(report, "孙八");
        tick(report, "周九");
        click(report, R.id.txt_report);
        // Both masked customers fail for this project, which opens the warnings screen with two
        // failures.
        idleUntil("the warnings", () -> shadowOf(report).peekNextStartedActivity() != null);
        ReportWarningActivity warning = next(report, ReportWarningActivity.class);
        assertEquals("2个报备失败", ((TextView) warning.findViewById(R.id.txt_cusFailNumber)).getText().toString());
        click(warning, R.id.warning_txt_modifyPhone);
        ReportModifyPhoneActivity modify = next(warning, ReportModifyPhoneActivity.class);
        ((EditText) row(modify, "孙八").findViewById(R.id.et_midPhone)).setText(a.substring(3, 7));
        ((EditText) row(modify, "周九").findViewById(R.id.et_midPhone)).setText(b.substring(3, 7));
        // Each row's middle field gets the digits from index 3 to 7 of that customer's phone,
        // restoring both full numbers, which are then sent in a single report.
        click(modify, R.id.txt_report_add);
        awaitToast("报备成功！");
        // No toast may say the customer already exists, so completing the numbers must not be
        // treated as adding new customers.
        assertFalse(ShadowToast.showedToast("客户已存在,请更换手机号!"));
        assertTrue(warning.isFinishing());
    }

    /** Adds a customer, as the add-customer screen does. */
    private static void customer(String name, String phone) {
        post("/customer/add", "token", EdusohoApp.token, "customerName", name, "customerMobile", phone,
                "customerSex", "0");
    }

    /** The report-customers screen of a project, once it lists the customer (null: none). */
    private static ReportCustomerActivity reportCustomers(MainActivity main, String project, String customer) {
        FloorDetailsActivity details = openProject(main, project);
        click(details, R.id.fd_txt_report);
        ReportCustomerActivity report = next(details, ReportCustomerActivity.class);
        // With null the wait is for the empty marker; otherwise it is for a row showing that
        // customer.
        idleUntil("the customers", () -> customer == null ? row(report, "暂无数据") != null : row(report, customer) != null);
        return report;
    }

    /** The message of the dialog that the report button of a project shows. */
    private static String windowDialog(MainActivity main, String project) {
        FloorDetailsActivity details = openProject(main, project);
        click(details, R.id.fd_txt_report);
        // No activity starts; the button only shows a dialog, whose message is returned.
        assertNull(shadowOf(details).getNextStartedActivity());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
