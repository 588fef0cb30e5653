/*
 * Covers completing a masked phone after a quick report is refused by a project that takes only
 * full numbers. Typing the middle four digits makes the report succeed and opens the records.
 * Submitting without them brings a toast asking for the full number. modifyPhone() walks the whole
 * path from the home shortcut through the picker and warnings screen to the modify-phone screen,
 * checking the single failure on the way.
 */
package com.jr.wangzai.moshou.ui.record;

import static com.jr.wangzai.moshou.ui.fragment.FloorFragmentTest.agentWithStore;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.back;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.picker;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.row;
import static com.jr.wangzai.moshou.ui.record.FastReportActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportModifyPhoneActivityTest extends AppTest {

    @Test
    public void completingAMaskedPhoneReportsIt() {
        String phone = newPhone();
        ReportModifyPhoneActivity modify = modifyPhone(phone);
        // Digits 3 to 6 are exactly the part left out of the two split fields, so the number
        // becomes whole again.
        type(modify, R.id.et_midPhone, phone.substring(3, 7));
        click(modify, R.id.txt_report_add);
        awaitToast("报备成功！");
        RecordActivity records = next(modify, RecordActivity.class);
        // The new record shows the full phone, so the completed number was the one reported.
        idleUntil("the record with the full phone", () -> row(records, phone) != null);
    }

    @Test
    public void maskedPhonesMustBeCompleted() {
        ReportModifyPhoneActivity modify = modifyPhone(newPhone());
        click(modify, R.id.txt_report_add);
        assertEquals("请补全手机号!", ShadowToast.getTextOfLatestToast());
    }

    /** A masked quick report to a project that wants the full number, and its warning's "complete" screen. */
    private ReportModifyPhoneActivity modifyPhone(String phone) {
        MainActivity main = agentWithStore();
        click(main, R.id.txt_fastReport);
        FastReportActivity fast = next(main, FastReportActivity.class);
        type(fast, R.id.et_customerName, "王五");
        // The phone is split over two fields without its middle four digits, so it is submitted
        // masked.
        type(fast, R.id.et_phone_first, phone.substring(0, 3));
        type(fast, R.id.et_phone_after, phone.substring(7));
        click(fast, R.id.fast_reportFloor_layout);
        FloorSeclectActivity select = picker(fast);
        // This project takes only full numbers, which the warning row below confirms.
        search(select, "滨湖春晓苑");
        back(fast, select, R.id.fs_txt_reportNum);
        click(fast, R.id.txt_report_add);
        idleUntil("the warnings", () -> shadowOf(fast).peekNextStartedActivity() != null);
        ReportWarningActivity warning = next(fast, ReportWarningActivity.class);
        assertNotNull(row(warning, "楼盘仅支持全号报备"));
        assertEquals("1个报备失败", ((TextView) warning.findViewById(R.id.txt_cusFailNumber)).getText().toString());
        click(warning, R.id.warning_txt_modifyPhone);
        ReportModifyPhoneActivity modify = next(warning, ReportModifyPhoneActivity.class);
        // The customer named on the quick report is the row offered for completion.
        assertNotNull(row(modify, "王五"));
        return modify;
    }
}
