/*
 * Robolectric tests for the customers tab of the main screen and for the screens it opens. The
 * tests cover adding a customer with field checks and the duplicate warning, the list grouped by
 * initial, search, the side bar, dialling and reporting, and the details screen with its remark,
 * edit and delete. A test that destroys the main screen checks that a broadcast receiver is
 * released. Each test starts from customersTab, which binds a store first because the tab asks for
 * one. Customers are then placed on the server with add. The rows helper waits for the list size
 * and turns each row into "[letter ]name phone". The view helper looks up ids only inside the
 * CustomerFragment.
 */
package com.jr.wangzai.moshou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.CustomerEntity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.customer.AddRemarkActivity;
import com.jr.wangzai.moshou.ui.customer.CustomerDetailsActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;
import com.jr.wangzai.moshou.ui.record.RecordDetailsActivity;
import com.jr.wangzai.moshou.ui.record.ReportWarningActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomerFragmentTest extends AppTest {

    /**
     * The add screen accepts this ID number. The one typed in addChecksItsFields differs only in
     * its last character and is rejected.
     */
    private static final String ID_CARD = "11010519491231002X";

    @Test
    public void addsACustomerFromTheHomeShortcut() {
        MainActivity main = customersTab();
        click(main, R.id.nav_main_btn_layout);
        click(main, R.id.txt_addCustomer);
        FastReportActivity add = next(main, FastReportActivity.class);
        type(add, R.id.et_customerName, "张三");
        type(add, R.id.et_phone_first, "138");
        type(add, R.id.et_phone_after, "5678");
        type(add, R.id.et_idcard, ID_CARD);
        click(add, R.id.radioFemale);
        type(add, R.id.et_remarks, "想买学区房");
        // The remark counter shows the typed length over the 50 limit, and "想买学区房" is five
        // characters.
        assertEquals("5/50", text(add.findViewById(R.id.tv_remarksNum)));
        click(add, R.id.txt_report_add);
        awaitToast("新增用户成功！");
        assertTrue(add.isFinishing());
        resume(main);
        // The two phone halves, 138 and 5678, are saved as the masked number 138****5678. The row
        // is headed by the initial Z for 张三.
        assertEquals(List.of("Z 张三 138****5678"), rows(main, 1));
        String saved = post("/customer/list", "token", EdusohoApp.token);
        // Ticking the female radio button is saved as customerSex "1", and the ID number and
        // remark reach the server as typed.
        assertTrue(saved, saved.contains("\"customerSex\":\"1\"") && saved.contains(ID_CARD) && saved.contains("想买学区房"));

        // The same phone in full is a customer that exists already: the warning screen tells so.
        click(main, R.id.customer_img_add);
        FastReportActivity again = next(main, FastReportActivity.class);
        type(again, R.id.et_customerName, "张三丰");
        // ck_phone switches the form from the two-half masked entry to the single full-number
        // field et_phone.
        click(again, R.id.ck_phone);
        type(again, R.id.et_phone, "13812345678");
        click(again, R.id.txt_report_add);
        idleUntil("the warning screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        ReportWarningActivity warning = next(again, ReportWarningActivity.class);
        // The warning counts one failed report. Its list names the stored customer 张三, not the
        // typed name 张三丰.
        assertEquals("1个报备失败", text(warning.findViewById(R.id.txt_cusFailNumber)));
        ListView failed = warning.findViewById(R.id.listview);
        assertEquals("张三", ((CustomerEntity) failed.getAdapter().getItem(0)).customerName);
    }

    @Test
    public void addChecksItsFields() {
        MainActivity main = customersTab();
        click(main, R.id.customer_img_add);
        FastReportActivity add = next(main, FastReportActivity.class);
        // Each click stops at the first check that fails, in this order: the name, the split
        // phone, the full phone and the ID number. Each step below fixes the previous field and
        // trips the next check.
        click(add, R.id.txt_report_add);
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_customerName, "王五");
        // The digits 123 do not pass the check on the first phone half, so the toast reports the
        // phone format.
        type(add, R.id.et_phone_first, "123");
        type(add, R.id.et_phone_after, "5678");
        click(add, R.id.txt_report_add);
        assertEquals("手机格式不正确!", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ck_phone);
        // Ten digits in the full-number field fail the length check, which is reported with the
        // app's phone_error string.
        type(add, R.id.et_phone, "1381234567");
        click(add, R.id.txt_report_add);
        assertEquals(add.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13812345678");
        type(add, R.id.et_idcard, "110105194912310021");
        click(add, R.id.txt_report_add);
        assertEquals("请输入正确的身份证号!", ShadowToast.getTextOfLatestToast());
        // None of the failed clicks closes the add screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void listsByInitialSearchesJumpsAndDials() {
        MainActivity main = customersTab();
        add("张三", "13800001111");
        add("李四", "139****2222");
        add("Ann", "13700003333");
        add("9号", "13600004444");
        add("zoe", "13500005555");
        // Leaving the tab and coming back reloads the list, so it picks up the five customers
        // added on the server.
        click(main, R.id.nav_main_btn_layout);
        click(main, R.id.nav_customer_btn_layout);
        // A letter heads only the first row of its group, which is why 张三 shows no Z after zoe. 9号
        // starts with a digit and is grouped under "#" at the end. The comparison with 李四 shows a
        // masked phone is listed as stored.
        assertEquals(List.of("A Ann 13700003333", "L 李四 139****2222", "Z zoe 13500005555", "张三 13800001111",
                "# 9号 13600004444"), rows(main, 5));

        ListView list = view(main, R.id.city_listview);
        View masked = list.getAdapter().getView(1, null, list);
        // Row 1 is 李四 with a masked phone, so its call icon is hidden. Row 3 is 张三 with a full
        // phone, so the icon is shown and dials that number.
        assertEquals(View.INVISIBLE, masked.findViewById(R.id.img_call).getVisibility());
        View full = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, full.findViewById(R.id.img_call).getVisibility());
        full.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        full.findViewById(R.id.img_report).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(FloorSeclectActivity.class.getName(), report.getComponent().getClassName());
        // The report icon opens the project picker with type "3" and the id of the customer on
        // that row.
        assertEquals("3", report.getStringExtra("type"));
        assertEquals(((CustomerEntity) list.getAdapter().getItem(3)).customerId, report.getStringExtra("customerId"));

        View sideBar = view(main, R.id.fast_scroller);
        // The test treats the bar as 27 equal slots with "#" last, so y = height × 26.5 / 27 falls
        // in the middle of that slot. The list then scrolls until row 4, the "#" row, is the last
        // one visible.
        touch(sideBar, sideBar.getHeight() * 26.5f / 27);
        assertEquals("#", text(view(main, R.id.fast_position)));
        assertEquals(4, list.getLastVisiblePosition());

        // The search matches the letter "l" to 李四, the character 三 to 张三 and the digits 3333 to
        // Ann's phone. An empty search brings back all five rows.
        search(main, "l");
        assertEquals(List.of("L 李四 139****2222"), rows(main, 1));
        search(main, "三");
        assertEquals(List.of("Z 张三 13800001111"), rows(main, 1));
        search(main, "3333");
        assertEquals(List.of("A Ann 13700003333"), rows(main, 1));
        search(main, "");
        rows(main, 5);
    }

    @Test
    public void detailsSaveTheRemarkAndChangesOpenTheReportAndDelete() {
        MainActivity main = customersTab();
        add("李四", "13900002222");
        add("张三", "13800001111");
        click(main, R.id.nav_main_btn_layout);
        click(main, R.id.nav_customer_btn_layout);
        // The list sorts as 李四 (L) then 张三 (Z), so item 1 is 张三.
        rows(main, 2);
        ListView list = view(main, R.id.city_listview);
        String id = ((CustomerEntity) list.getAdapter().getItem(1)).customerId;
        // A report of 张三 to project 51 is posted on the server, so the details screen lists one
        // project to tap.
        post("/recommend/add", "customerIds", id, "projectIds", "51", "customerMobile", "", "token", EdusohoApp.token);

        search(main, "张");
        CustomerDetailsActivity details = details(main);
        // The details screen shows the saved phone as the field's hint, not as its text.
        assertEquals("13800001111", ((TextView) details.findViewById(R.id.et_phone)).getHint().toString());
        assertEquals(ID_CARD, text(details.findViewById(R.id.et_idcard)));
        assertTrue(((RadioButton) details.findViewById(R.id.radioFemale)).isChecked());

        ListView projects = details.findViewById(R.id.fast_listview);
        projects.performItemClick(projects.getAdapter().getView(0, null, projects), 0, 0);
        RecordDetailsActivity record = next(details, RecordDetailsActivity.class);
        assertEquals("报备详情", record.getSupportActionBar().getTitle());

        click(details, R.id.iv_modifyRemark);
        AddRemarkActivity remark = next(details, AddRemarkActivity.class);
        EditText et = remark.findViewById(R.id.et_remarks);
        String long200 = "很".repeat(200);
        // Two hundred characters fill the remark to its 200 limit. The appended character is
        // refused, so the text stays as it was.
        et.setText(long200);
        et.setSelection(200);
        assertEquals("200/200", text(remark.findViewById(R.id.tv_remarksNum)));
        et.getText().append("多");
        assertEquals(long200, et.getText().toString());
        et.setText("周末看房");
        // The menu item saves the remark to the server and closes the remark screen.
        shadowOf(remark).clickMenuItem(R.id.action_settings);
        idleUntil("the remark saved", remark::isFinishing);
        assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
        // The remark screen's result is passed to the details screen, which then has to show the
        // new remark.
        shadowOf(details).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), null);
        idleUntil("the new remark", () -> text(details.findViewById(R.id.et_remarks)).equals("周末看房"));

        // Saving the changed name closes the details screen. The resumed list shows the new name,
        // still sorted under Z.
        type(details, R.id.et_customerName, "张小三");
        click(details, R.id.txt_report_add);
        idleUntil("the change saved", details::isFinishing);
        assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
        resume(main);
        assertEquals(List.of("L 李四 13900002222", "Z 张小三 13800001111"), rows(main, 2));

        search(main, "张");
        // Deleting goes through the details menu and a confirm dialog. Only the positive button
        // removes the customer.
        shadowOf(details(main)).clickMenuItem(R.id.action_settings);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功!");
        resume(main);
        assertEquals(List.of("L 李四 13900002222"), rows(main, 1));
    }

    @Test
    public void closingTheMainScreenLetsGoOfTheReload() {
        MainActivity main = customersTab();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Runs the main screen's whole shutdown. Afterwards no receiver may be left for the
        // com.refreshMyCustomer broadcast.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("com.refreshMyCustomer")));
    }

    /** A new user, logged in, with store HF001 bound on the store screen, on the customers tab. */
    private static MainActivity customersTab() {
        // A new user has no store, so the first tap on the tab shows a toast and opens the store
        // screen instead.
        MainActivity main = login(newUser());
        click(main, R.id.nav_customer_btn_layout);
        assertEquals("请绑定门店", ShadowToast.getTextOfLatestToast());
        ModifyStoreInfoActivity store = next(main, ModifyStoreInfoActivity.class);
        // Binds store code HF001 with worker number 7. The tab is then opened again and must load
        // an empty list.
        type(store, R.id.et_store_idcard, "HF001");
        type(store, R.id.et_workerNumber, "7");
        shadowOf(store).clickMenuItem(R.id.action_settings);
        awaitToast("更新成功!");
        click(main, R.id.nav_customer_btn_layout);
        rows(main, 0);
        return main;
    }

    /** Adds a customer on the server, as the add screen would (tested above), female with an ID. */
    private static void add(String name, String phone) {
        // Posts sex "1", the same value the add screen saves for female, so the details test can
        // expect the female button to be checked.
        post("/customer/add", "customerName", name, "customerMobile", phone, "customerSex", "1", "certCode", ID_CARD,
                "remark", "", "token", EdusohoApp.token);
    }

    /** Opens the only row that the search left, waits for its details. */
    private static CustomerDetailsActivity details(MainActivity main) {
        // Requires exactly one row, so the caller's search must leave only the wanted customer.
        rows(main, 1);
        ListView list = view(main, R.id.city_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CustomerDetailsActivity details = next(main, CustomerDetailsActivity.class);
        // The details load after the screen opens, so the wait ends when the name field is filled.
        idleUntil("the details", () -> !text(details.findViewById(R.id.et_customerName)).isEmpty());
        return details;
    }

    /** Waits for the customer list to hold n rows and returns them as "[letter ]name phone". */
    private static List<String> rows(MainActivity main, int n) {
        ListView list = view(main, R.id.city_listview);
        // The wait needs both an adapter and an exact count. A list that is still loading, or one
        // with extra rows, keeps waiting.
        idleUntil(n + " customers", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView alpha = row.findViewById(R.id.alpha);
            // The letter is added only when the row shows its alpha header, which is the first row
            // of each initial group.
            rows.add((alpha.getVisibility() == View.VISIBLE ? text(alpha) + " " : "")
                    + text(row.findViewById(R.id.txt_name)) + " " + text(row.findViewById(R.id.txt_number)));
        }
        return rows;
    }

    private static void search(MainActivity main, String text) {
        ((TextView) view(main, R.id.et_search)).setText(text);
    }

    private static <T extends View> T view(MainActivity main, int id) {
        // The lookup stays inside the CustomerFragment's view, because other tabs use ids such as
        // et_search too.
        return main.getSupportFragmentManager().findFragmentByTag("CustomerFragment").getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void touch(View view, float y) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at x = 1 and the given y, and that alone moves the list to
        // the touched slot.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        idleUntil("the list to move", () -> true);
    }

    /** Back on the main screen after the screen on top of it closed. */
    private static void resume(MainActivity main) {
        // A pause followed by a resume makes the main screen run its resume step again, as it does
        // when a screen on top of it closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }
}
