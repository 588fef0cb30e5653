/*
 * Covers the records screen an agent opens from home: status tabs, keyword search, a record's
 * details with call and revoke, paging ten at a time, and cleanup after an expired login. Records
 * are created straight through the server with report() and all go to project 52. Only one phone
 * is passed to Server.verify, which lets the visited tab be told apart from the rest. page() reads
 * the current tab's fragment view from the pager adapter, and tab() clicks the parent of a tab
 * title's text.
 */
package com.jr.wangzai.moshou.ui.record;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import recyclerview.adapter.RecyclerAdapter;
import server.Server;

public class RecordActivityTest extends AppTest {

    @Test
    public void recordsByStatusSearchDetailsAndRevoke() {
        MainActivity main = agentWithStore();
        String visited = newPhone();
        report("甲", newPhone());
        report("乙", visited);
        // Only the second customer's phone is passed here, so only that record should appear under
        // the visited tab.
        Server.verify(visited, 2);
        RecordActivity records = records(main);
        idleUntil("all records", () -> row(records, "甲") != null && row(records, "乙") != null);
        tab(records, "已到访");
        // Searching only the current tab's page keeps rows from other tabs from matching.
        idleUntil("the visited tab", () -> row(page(records), "乙") != null && row(page(records), "甲") == null);
        RecordDetailsActivity details = details(records, "乙");
        assertEquals("已带看", text(details, R.id.rd_txt_status));
        assertEquals(View.GONE, details.findViewById(R.id.rd_txt_delStatus).getVisibility());
        click(details, R.id.rd_txt_phone);
        // Tapping the phone starts a dial intent whose data is the tel URI of the customer's
        // number.
        assertEquals("tel:" + visited, shadowOf(details).getNextStartedActivity().getDataString());

        tab(records, "所有");
        EditText search = records.findViewById(R.id.et_search);
        search.setText("甲");
        // Sending the search editor action does what the keyboard's search key would do, running
        // the query for the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the search", () -> row(page(records), "甲") != null && row(page(records), "乙") == null);
        details = details(records, "甲");
        assertEquals("已报备", text(details, R.id.rd_txt_status));
        click(details, R.id.rd_txt_delStatus);
        // Confirming the dialog revokes the record. Success shows a toast and finishes the details
        // screen, and the server then returns an empty list for that name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("撤销成功！");
        assertTrue(details.isFinishing());
        assertTrue(post("/recommend/list", "token", EdusohoApp.token, "searchStr", "甲").contains("\"list\":[]"));
    }

    @Test
    public void recordsLoadTenAPage() {
        MainActivity main = agentWithStore();
        // Twelve records, so the first load of ten leaves two for a second page.
        for (int i = 1; i <= 12; i++) {
            report("客户" + i, newPhone());
        }
        RecordActivity records = records(main);
        idleUntil("the newest record", () -> row(records, "客户12") != null);
        // row returns the RecyclerView's item view, so its parent is the list itself.
        RecyclerView list = (RecyclerView) row(records, "客户12").getParent();
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        assertEquals(10, adapter.getData().size());
        // Position 10 lies past the ten loaded records, so scrolling there asks for the next page.
        // Once the data holds twelve, scrolling to position 12 reaches the end marker.
        list.scrollToPosition(10);
        idleUntil("the second page", () -> adapter.getData().size() == 12);
        list.scrollToPosition(12);
        idleUntil("the list's end", () -> row(list, "没有更多了") != null);
    }

    @Test
    public void anExpiredLoginEndsTheLoadAndClosingLetsGo() {
        MainActivity main = agentWithStore();
        click(main, R.id.txt_records);
        // Logging out before the screen is built means its first load is refused by the server.
        post("/logout", "token", EdusohoApp.token);
        ActivityController<RecordActivity> controller =
                Robolectric.buildActivity(RecordActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SwipeRefreshLayout page = controller.get().findViewById(R.id.recylerview);
        idleUntil("the load to end", () -> !page.isRefreshing());
        controller.pause().stop().destroy();
        // After destroy, no receiver for the com.refreshReport action may still be registered with
        // the application.
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("com.refreshReport")));
    }

    private static RecordActivity records(MainActivity main) {
        click(main, R.id.txt_records);
        return next(main, RecordActivity.class);
    }

    /** The page of the tab chosen last (the pager does not scroll here, it draws nothing). */
    private static View page(RecordActivity records) {
        ViewPager pager = records.findViewById(R.id.pager);
        // The fragment for the current index is taken from the adapter and its view is read
        // directly.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * The title's parent is the view that takes the tab click.
     */
    private static void tab(RecordActivity records, String title) {
        ((View) row(records, title).getParent()).performClick();
    }

    /** The details of the record in sight with this customer, once loaded. */
    private static RecordDetailsActivity details(RecordActivity records, String name) {
        row(page(records), name).performClick();
        RecordDetailsActivity details = next(records, RecordDetailsActivity.class);
        // The details have loaded once the name view shows this customer.
        idleUntil("the details", () -> text(details, R.id.rd_txt_name).equals(name));
        return details;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A report of a new customer to project 52, as the quick report screen makes it. */
    private static void report(String name, String phone) {
        post("/recommend/add", "token", EdusohoApp.token, "customerName", name, "customerMobile", phone,
                "customerSex", "0", "projectIds", "52");
    }
}
