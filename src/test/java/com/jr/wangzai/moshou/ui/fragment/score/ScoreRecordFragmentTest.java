/*
 * Drives the score-record page, opened from a member's VIP centre, through Robolectric and checks
 * two things: records are grouped under a month header, and the filter popup narrows them. rows()
 * turns each attached ListView row into a string. filter() opens the popup, clicks one option and
 * waits for the expected row count before reading the rows. The test gives the user a VIP record
 * and a deal first, so the page starts with two +100 records. A goods order placed later adds the
 * one spending record.
 */
package com.jr.wangzai.moshou.ui.fragment.score;

import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.deal;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.mineTab;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.token;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.vipCentre;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.FragmentPageActivity;
import com.jr.wangzai.moshou.ui.score.VIPActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScoreRecordFragmentTest extends AppTest {

    /** What each row shows: a month header's month, a record's title and change. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView month = row.findViewById(R.id.txt_month);
            // A row that has a month view is a header. Any other row is read as a record and must
            // hold both a title view and a record view; if either is missing, getText is called on
            // null and throws.
            rows.add(month != null ? month.getText().toString()
                    : ((TextView) row.findViewById(R.id.txt_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_record)).getText());
        }
        return rows;
    }

    /** Picks a filter in the popup under the filter button and waits for its rows. */
    private static List<String> filter(FragmentPageActivity page, int option, int rows) {
        click(page, R.id.txt_scoreType);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(option).performClick();
        ListView list = page.findViewById(R.id.list);
        // Matching the count is not enough: the last row must be a record, not a month header, so
        // a list that ends in a header keeps the wait going. With zero rows there is no last child
        // to inspect, so that case passes on the count alone.
        idleUntil(rows + " rows", () -> list.getChildCount() == rows
                && (rows == 0 || list.getChildAt(rows - 1).findViewById(R.id.txt_month) == null));
        return rows(list);
    }

    @Test
    public void recordsAreGroupedByMonthAndFiltered() {
        String phone = newUser();
        post("/vip/record/add", "token", token(phone), "userRealname", "张三", "no", "C" + phone);
        deal(phone);
        VIPActivity vip = vipCentre(mineTab(phone));
        click(vip, R.id.img_scoreRecord);
        FragmentPageActivity page = next(vip, FragmentPageActivity.class);
        assertEquals("积分记录", page.getTitle().toString());
        ListView list = page.findViewById(R.id.list);
        // Three children: one month header followed by the two +100 records.
        idleUntil("the records", () -> list.getChildCount() == 3);
        assertEquals(List.of("本月", "客户成交奖励 +100", "新用户注册赠送 +100"), rows(list));
        // The header's earned total is 200, the sum of the two +100 records below it.
        assertEquals("200", ((TextView) list.getChildAt(0).findViewById(R.id.txt_getScore)).getText().toString());

        // Option three is the spending filter, which the button label shows below. Before any
        // order the user has spent nothing, so the list is empty and the no-data view is visible.
        assertEquals(List.of(), filter(page, R.id.popup_txt3, 0));
        assertEquals("使用", ((TextView) page.findViewById(R.id.txt_scoreType)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_noData).getVisibility());

        post("/goods/order/add", "token", token(phone), "goodsId", "2", "goodsStandard", "红色", "num", "1",
                "username", "张三", "mobile", phone, "province", "北京西城区", "address", "西单1号");
        // Choosing the same option again reloads the list: now one header plus the single -50
        // spend of the goods order.
        assertEquals(List.of("本月", "兑换商品：定制保温杯 -50"), filter(page, R.id.popup_txt3, 2));
        assertEquals(View.GONE, page.findViewById(R.id.txt_noData).getVisibility());
        assertEquals("-50", ((TextView) list.getChildAt(0).findViewById(R.id.txt_useScore)).getText().toString());
        // Option two shows only earnings, so the same three rows as at the start come back.
        assertEquals(List.of("本月", "客户成交奖励 +100", "新用户注册赠送 +100"), filter(page, R.id.popup_txt2, 3));
        // The unfiltered option gives four rows: one header plus the two earnings and the one
        // spend.
        assertEquals(4, filter(page, R.id.popup_txt1, 4).size());
    }
}
