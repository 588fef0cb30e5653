/*
 * Robolectric tests of the VIP centre reached from the Mine tab. Static helpers log a user in,
 * open their profile, set up server data through HTTP posts and open the VIP centre; they must run
 * in that order, since vipCentre clicks a row on the MainActivity that mineTab returns. Each test
 * starts from a user made by newUser. The tests cover activating the card after a deal, applying
 * for a card without one along with the floor link and grade rule page, and the card form's checks
 * for empty fields.
 */
package com.jr.wangzai.moshou.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.FragmentPageActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class VIPActivityTest extends AppTest {

    /** The Mine tab, once it shows this user's profile. */
    public static MainActivity mineTab(String phone) {
        MainActivity main = login(phone);
        click(main, R.id.nav_me_btn_layout);
        TextView name = main.findViewById(R.id.mine_txt_name);
        // Waits for the name to be filled in so later clicks on the tab act on a loaded profile.
        idleUntil("the profile", () -> name.getText().length() > 0);
        return main;
    }

    /** A token of this user's own, for setting up what other screens make. */
    public static String token(String phone) {
        // The regex captures the token and replaces the whole response with it, so
        // {"code":0,"token":"ab12"} gives ab12. If nothing matches, replaceAll hands back the
        // response unchanged.
        return post("/login", "mobile", phone, "password", MD5.getMD5(PASSWORD))
                .replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
    }

    /** A customer of this user's that the sales office closes as a deal (+100 points). */
    public static void deal(String phone) {
        String token = token(phone);
        // Puts the user under store HF001 before the recommendation is added.
        post("/person/modify", "token", token, "storeCode", "HF001", "serialNumber", "1");
        String customer = newPhone();
        // Project 54 is the same id that the floor button passes as pid in
        // aCardApplicationShowsTheVipPanel.
        post("/recommend/add", "token", token, "customerName", "王五", "customerMobile", customer,
                "customerSex", "1", "projectIds", "54");
        Server.verify(customer, 4);
    }

    /** The VIP centre, opened from the Mine tab's points row. */
    public static VIPActivity vipCentre(MainActivity main) {
        click(main, R.id.mine_myScore_layout);
        return next(main, VIPActivity.class);
    }

    /** Whether a text view under this view shows the text. */
    public static boolean shows(View v, String text) {
        // Only text in a shown view counts, and a partial match is enough. isShown also needs
        // every ancestor to be visible.
        if (v instanceof TextView) {
            return v.isShown() && ((TextView) v).getText().toString().contains(text);
        }
        // Searches depth first and stops at the first match. A view that is neither a TextView nor
        // a ViewGroup, or a null view, gives false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static String text(android.app.Activity a, int id) {
        // Throws if the id is missing from the layout or does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealLetsTheUserActivateTheCard() {
        String phone = newUser();
        deal(phone);
        VIPActivity vip = vipCentre(mineTab(phone));
        // After a deal the panel offering activation is shown instead of the one for users without
        // a card.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.isVip_layout).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.noVip_layout).getVisibility());
        click(vip, R.id.btn_goToGet);
        awaitToast("激活成功");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_layout).getVisibility());
        // The card number shows up later than the toast, so the test waits for XKT. followed by
        // eight digits before checking the points, grade and growth values.
        idleUntil("the card number", () -> text(vip, R.id.txt_cardNum).matches("XKT\\.\\d{8}"));
        assertEquals("200分", text(vip, R.id.txt_haveScore));
        assertEquals("白银会员", text(vip, R.id.txt_VIPgrade));
        assertEquals("成长值 200/300", text(vip, R.id.txt_score));
    }

    @Test
    public void aCardApplicationShowsTheVipPanel() {
        MainActivity main = mineTab(newUser());
        VIPActivity vip = vipCentre(main);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.noVip_layout).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_layout).getVisibility());
        click(vip, R.id.btn_goToFloor);
        Intent floor = shadowOf(vip).getNextStartedActivity();
        assertEquals(FloorDetailsActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("54", floor.getStringExtra("pid"));
        // The floor button also finishes the VIP centre, so the card form is then opened from main
        // rather than from vip.
        assertTrue(vip.isFinishing());

        main.openFragment("BuyVIPFragment");
        FragmentPageActivity form = next(main, FragmentPageActivity.class);
        type(form, R.id.et_Name, "张三");
        type(form, R.id.et_cardNum, "88001234");
        click(form, R.id.txt_confirm);
        awaitToast("会员卡申请成功");
        vip = next(form, VIPActivity.class);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_layout).getVisibility());
        // The eight digits typed into the form come back with the XKT. prefix added.
        assertEquals("XKT.88001234", text(vip, R.id.txt_cardNum));

        click(vip, R.id.txt_gradeRule);
        FragmentPageActivity rule = next(vip, FragmentPageActivity.class);
        assertEquals("等级规则", rule.getTitle().toString());
        assertTrue(shows(rule.findViewById(android.R.id.content), "白银会员：成长值300"));
    }

    @Test
    public void theCardFormWantsNameAndNumber() {
        MainActivity main = mineTab(newUser());
        main.openFragment("BuyVIPFragment");
        FragmentPageActivity form = next(main, FragmentPageActivity.class);
        // The name is checked before the card number, so with both empty only the name message
        // appears.
        click(form, R.id.txt_confirm);
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_Name, "张三");
        click(form, R.id.txt_confirm);
        assertEquals("卡号不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
