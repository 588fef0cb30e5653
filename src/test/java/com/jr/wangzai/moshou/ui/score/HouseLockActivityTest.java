/*
 * Follows a VIP member locking a project from the house-lock screen. The member ticks a project in
 * the picker, which is in lock mode, and gets a success toast. The certificate list then shows
 * that project with the lock icon, and the certificate page names both the member and the project.
 * The test also checks that confirming with nothing ticked is refused, and that after a logout the
 * certificate list stops its spinner on the server's refusal.
 */
package com.jr.wangzai.moshou.ui.score;

import static com.jr.wangzai.moshou.ui.score.ScoreShopActivityTest.row;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.mineTab;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.text;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.token;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.vipCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.FragmentPageActivity;
import com.jr.wangzai.moshou.ui.floor.FloorSeclectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import recyclerview.RefreshRecyclerView;

public class HouseLockActivityTest extends AppTest {

    /** The first row of a project list under this view (the collected tab is empty for a new user). */
    private static View firstProject(View pager) {
        // The first check box in the pager, in depth-first order, marks the first project row, and
        // its parent is taken as that row. It is null until a list has loaded.
        View check = pager.findViewById(R.id.fs_ck);
        return check == null ? null : (View) check.getParent();
    }

    @Test
    public void aLockedProjectGetsACertificate() {
        String phone = newUser();
        post("/vip/record/add", "token", token(phone), "userRealname", "张三", "no", "L" + phone);
        VIPActivity vip = vipCentre(mineTab(phone));
        click(vip, R.id.btn_rant);
        HouseLockActivity lock = next(vip, HouseLockActivity.class);
        assertEquals("3", text(lock, R.id.txt_look_certify));
        click(lock, R.id.img_houseLock);
        FloorSeclectActivity select = next(lock, FloorSeclectActivity.class);
        // In lock mode the picker's confirm view carries the lock label.
        assertEquals("锁定房源", text(select, R.id.fs_txt_reportNum));
        idleUntil("the projects", () -> firstProject(select.findViewById(R.id.pager)) != null);
        View project = firstProject(select.findViewById(R.id.pager));
        // The name is kept so the certificate can be matched against it.
        String name = ((TextView) project.findViewById(R.id.txt_floorName)).getText().toString();
        project.findViewById(R.id.fs_ck).performClick();
        click(select, R.id.fs_txt_reportNum);
        awaitToast("房源锁定成功");
        assertTrue(select.isFinishing());

        CertifyListActivity certificates = next(select, CertifyListActivity.class);
        View row = row(certificates, 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.txt_floorName)).getText().toString());
        // The status icon must have been created from the lock drawable.
        assertEquals(R.drawable.certify_lock,
                shadowOf(((ImageView) row.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.btn_look).performClick();
        FragmentPageActivity certificate = next(certificates, FragmentPageActivity.class);
        String info = text(certificate, R.id.txt_certifyInfo);
        // The full text is the failure message, so a mismatch shows what the page held.
        assertTrue(info, info.contains("张三" + phone) && info.contains("锁定" + name));

        // Opens the picker again and confirms with nothing ticked.
        click(lock, R.id.img_houseLock);
        click(next(lock, FloorSeclectActivity.class), R.id.fs_txt_reportNum);
        assertEquals("请选择楼盘", ShadowToast.getTextOfLatestToast());

        // a list the server refuses stops its spinner
        post("/logout", "token", EdusohoApp.token);
        // The certificate list is opened after the logout, so its load is refused.
        click(lock, R.id.txt_look_certify);
        CertifyListActivity refused = next(lock, CertifyListActivity.class);
        awaitToast("登录已失效,请重新登录");
        assertFalse(((RefreshRecyclerView) refused.findViewById(R.id.recylerview)).isRefreshing());
    }
}
