/*
 * Tests the per-project customer list reached from a project's details. An agent with a store
 * reports two customers, and the test server moves one of them on. The list shows each customer
 * with its status, dials from one row and revokes the other. A second test shows that without a
 * bound store the list is not opened and the store form is started instead. pull() fakes swipe
 * gestures on the refresh widget, and row() reads one row as its phone and status.
 */
package com.jr.wangzai.moshou.ui.customer;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.openProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.widget.RefreshListWidget;

import org.junit.Test;

import server.Server;

public class MyCustomerActivityTest extends AppTest {

    @Test
    public void aProjectsCustomersShowTheirStatusDialAndRevoke() {
        MainActivity main = agentWithStore();
        String visited = newPhone(), reported = newPhone();
        for (String mobile : new String[]{visited, reported}) {
            post("/recommend/add", "token", EdusohoApp.token, "customerName", "客户" + mobile.substring(7),
                    "customerSex", "0", "customerMobile", mobile, "projectIds", "52");
        }
        Server.verify(visited, 2);
        FloorDetailsActivity details = openProject(main, "云谷府");
        click(details, R.id.fd_txt_myCustomer);
        MyCustomerActivity customers = next(details, MyCustomerActivity.class);
        RefreshListWidget widget = (RefreshListWidget) customers.findViewById(R.id.question_list);
        ListView list = widget.getRefreshableView();
        // Three children are expected for two customers, with the rows at indexes 1 and 2.
        idleUntil("two customers", () -> list.getChildCount() == 3);
        // The customer who is only reported is expected above the visited one.
        assertEquals(reported + " 已报备", row(list, 1));
        assertEquals(visited + " 已到访", row(list, 2));

        pull(widget, 400, 50); // up: the list is whole, so nothing loads
        assertFalse(widget.isRefreshing());
        pull(widget, 50, 400); // down: reloads in place
        idleUntil("the reload", () -> !widget.isRefreshing() && list.getCount() == 3);

        // The fs_img_del view of a row starts a dial to that row's phone.
        list.getChildAt(2).findViewById(R.id.fs_img_del).performClick();
        Intent dial = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:" + visited, dial.getAction() + " " + dial.getDataString());

        // Revoking the reported-only customer removes its row once the list reloads, which leaves
        // the visited customer at index 1.
        list.getChildAt(1).findViewById(R.id.customer_txt_delReport).performClick();
        awaitToast("撤销成功！");
        idleUntil("one customer left", () -> list.getChildCount() == 2);
        assertEquals(visited + " 已到访", row(list, 1));
    }

    @Test
    public void aProjectsCustomersNeedABoundStore() {
        FloorDetailsActivity details = openProject(login(newUser()), "云谷府");
        click(details, R.id.fd_txt_myCustomer);
        awaitToast("请绑定门店");
        assertEquals(ModifyStoreInfoActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pull(RefreshListWidget widget, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // Only a down and an up 300 ms apart are sent, at the same x, with no move events between
        // them.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static String row(ListView list, int i) {
        View row = list.getChildAt(i);
        return ((TextView) row.findViewById(R.id.customer_txt_Phone)).getText() + " "
                + ((TextView) row.findViewById(R.id.customer_txt_ifReport)).getText();
    }
}
