/*
 * Robolectric tests for the project picker, which reports one customer to the projects ticked in
 * its list. Every test gets its picker from pickFor. pickFor sets up an agent with a bound store,
 * adds the customer on the server and opens the picker from that customer's row on the customers
 * tab. Ticking rows and clicking the report button sends the report. Success is checked by a toast
 * and by searching the server's report list. The tick and row helpers come from
 * FastReportActivityTest, and agentWithStore comes from FloorFragmentTest.
 */
package com.jr.wangzai.moshou.ui.floor;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.row;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.record.ReportWarningActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FloorSeclectActivityTest extends AppTest {

    @Test
    public void reportsACustomerToPickedProjects() {
        FloorSeclectActivity select = pickFor("吴十", newPhone());
        tick(select, "云谷府");
        tick(select, "天鹅湖壹号");
        click(select, R.id.fs_txt_reportNum);
        awaitToast("报备成功！");
        assertTrue(select.isFinishing());
        // Searching the report list by the customer's name must show both project names, so both
        // ticked rows went out in the one report.
        String records = post("/recommend/list", "token", EdusohoApp.token, "searchStr", "吴十");
        assertTrue(records, records.contains("云谷府") && records.contains("天鹅湖壹号"));
    }

    @Test
    public void reportingWantsAProject() {
        // No row is ticked, so the report button only shows a toast asking for a project.
        FloorSeclectActivity select = pickFor("吴十", newPhone());
        click(select, R.id.fs_txt_reportNum);
        assertEquals("请选择楼盘", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTryReportsItsOwnProjects() {
        String phone = newPhone();
        // Keeps the first three and the last four digits of the 11-digit phone and masks the
        // middle, so 13812345678 becomes 138****5678.
        FloorSeclectActivity select = pickFor("郑十一", phone.substring(0, 3) + "****" + phone.substring(7));
        tick(select, "滨湖春晓苑");
        click(select, R.id.fs_txt_reportNum);
        // This first report opens the warning screen instead of a success toast. The test waits
        // for it and closes it to get back to the picker.
        idleUntil("the warnings", () -> shadowOf(select).peekNextStartedActivity() != null);
        next(select, ReportWarningActivity.class).finish();
        // After the warnings, two other projects are ticked, and this second report must succeed
        // and record both of them.
        tick(select, "云谷府");
        tick(select, "天鹅湖壹号");
        click(select, R.id.fs_txt_reportNum);
        awaitToast("报备成功！");
        String records = post("/recommend/list", "token", EdusohoApp.token, "searchStr", "郑十一");
        assertTrue(records, records.contains("云谷府") && records.contains("天鹅湖壹号"));
    }

    @Test
    public void pickedProjectsStayTickedWhenTheListIsRebuilt() {
        FloorSeclectActivity select = pickFor("吴十", newPhone());
        tick(select, "云谷府");
        // Typing a search character rebuilds the list. The wait below ends only when the filtered
        // list has dropped 天鹅湖壹号 and kept 云谷府.
        type(select, R.id.et_search, "云");
        idleUntil("the search", () -> row(select, "天鹅湖壹号") == null && row(select, "云谷府") != null);
        // The rebuilt 云谷府 row must still show the tick given before the search.
        assertTrue(((CheckBox) row(select, "云谷府").findViewById(R.id.fs_ck)).isChecked());
    }

    /** The project picker opened from a new customer's row in the customers tab. */
    public static FloorSeclectActivity pickFor(String name, String phone) {
        MainActivity main = agentWithStore();
        // The customer is created directly on the server, and the tab is opened only afterwards,
        // so its first load already contains the customer.
        post("/customer/add", "token", EdusohoApp.token, "customerName", name, "customerMobile", phone, "customerSex", "0");
        click(main, R.id.nav_customer_btn_layout);
        idleUntil("the customer", () -> row(main, name) != null);
        // The report icon on the customer's row opens the picker for that customer.
        row(main, name).findViewById(R.id.img_report).performClick();
        FloorSeclectActivity select = next(main, FloorSeclectActivity.class);
        // 天鹅湖壹号 is used as a sign that the project list has loaded, and the tests above tick it
        // too.
        idleUntil("the projects", () -> row(select, "天鹅湖壹号") != null);
        return select;
    }
}
