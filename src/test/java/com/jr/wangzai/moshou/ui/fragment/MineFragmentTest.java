/*
 * Robolectric tests for the Mine tab. It shows the user as 经纪人 followed by the last four phone
 * digits, hides the store name until a store is bound, and each of its rows opens a screen. The
 * update row compares the app's version with the one the test Server reports. The tab shows a
 * store bound on another screen once the main screen comes back. The mineTab helper logs in and
 * waits for the name, and the opened helper clicks a row and checks the next started screen. The
 * tests that change the server's version set it back to "1.0" in finally, so other tests see the
 * default.
 */
package com.jr.wangzai.moshou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.ui.account.CalculatorActivity;
import com.jr.wangzai.moshou.ui.account.MessageActivity;
import com.jr.wangzai.moshou.ui.account.ModifyStoreInfoActivity;
import com.jr.wangzai.moshou.ui.account.MyCollectActivity;
import com.jr.wangzai.moshou.ui.account.ProfileActivity;
import com.jr.wangzai.moshou.ui.account.ResultActivity;
import com.jr.wangzai.moshou.ui.common.AgreeActivity;
import com.jr.wangzai.moshou.ui.common.SettingActivity;
import com.jr.wangzai.moshou.ui.score.ScoreShopActivity;
import com.jr.wangzai.moshou.ui.score.VIPActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Server;

public class MineFragmentTest extends AppTest {

    /** Logs a new user in and opens the Mine tab once it shows the user's name. */
    private static MainActivity mineTab(String phone) {
        MainActivity main = login(phone);
        click(main, R.id.nav_me_btn_layout);
        TextView name = main.findViewById(R.id.mine_txt_name);
        // For an 11-digit phone, substring(7) is the last four digits, so 13812345678 is shown as
        // 经纪人5678.
        idleUntil("the name", () -> ("经纪人" + phone.substring(7)).equals(name.getText().toString()));
        return main;
    }

    private static Intent opened(MainActivity main, int row, Class<?> screen) {
        click(main, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theMineTabShowsTheUserKeepsItAndItsRowsOpenTheirScreens() {
        String phone = newUser();
        MainActivity main = mineTab(phone);
        // A new user has no store, so the store name stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.mine_txt_storeName).getVisibility());
        // After login the app keeps the user in EdusohoApp.entity, with the phone used to log in.
        assertEquals(phone, EdusohoApp.entity.mobile);
        Map<Integer, Class<?>> rows = Map.of(R.id.img_setting, SettingActivity.class,
                R.id.profile_layout, ProfileActivity.class, R.id.mine_market_layout, ScoreShopActivity.class,
                R.id.mine_result_layout, ResultActivity.class, R.id.mine_caculator_layout, CalculatorActivity.class,
                R.id.mine_collect_layout, MyCollectActivity.class, R.id.ll_message, MessageActivity.class);
        // Each click must start exactly the screen mapped to its row. The opened helper consumes
        // that intent, so the clicks do not mix.
        rows.forEach((row, screen) -> opened(main, row, screen));
        // The score row opens the VIP screen with the logged-in user passed as a serializable
        // extra.
        UserEntity user = (UserEntity) opened(main, R.id.mine_myScore_layout, VIPActivity.class)
                .getSerializableExtra("userEntity");
        assertEquals(phone, user.mobile);
        assertEquals("1", opened(main, R.id.ll_problem, AgreeActivity.class).getStringExtra("type"));
    }

    @Test
    public void checkForUpdateOpensTheMarketOnlyForANewerVersion() {
        MainActivity main = mineTab(newUser());
        click(main, R.id.ll_update);
        // The app and the server are on the same version, so no market page opens and only the
        // up-to-date toast shows.
        awaitToast("当前为最新版本!");
        // The server now reports a newer version, so the update row opens the app's market page.
        Server.setAndroidVersion("1.1");
        try {
            click(main, R.id.ll_update);
            idleUntil("the market", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals("market://details?id=com.jr.wangzai.moshou",
                    shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            Server.setAndroidVersion("1.0");
        }
    }

    @Test
    public void versionPartsCompareAsNumbers() {
        Context app = RuntimeEnvironment.getApplication();
        // The app version 1.9 is set before login. As text "1.10" sorts before "1.9", but part by
        // part 10 is greater than 9. The market page must open, so the parts are compared as
        // numbers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        MainActivity main = mineTab(newUser());
        Server.setAndroidVersion("1.10");
        try {
            click(main, R.id.ll_update);
            idleUntil("the market", () -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            Server.setAndroidVersion("1.0");
        }
    }

    @Test
    public void afterAnotherScreenTheTabReloadsTheStoreBoundThere() {
        MainActivity main = mineTab(newUser());
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        Intent profile = opened(main, R.id.profile_layout, ProfileActivity.class);
        // Pausing and stopping the main screen lets the profile screen, built from the intent the
        // row started, run as the screen on top.
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        // The profile shows "未绑定" until a store is bound. The wait makes sure the profile has
        // loaded before its store row is tapped.
        idleUntil("the profile", () -> "未绑定".equals(
                ((TextView) screen.findViewById(R.id.profile_txt_store)).getText().toString()));
        click(screen, R.id.profile_store_layout);
        ModifyStoreInfoActivity store = next(screen, ModifyStoreInfoActivity.class);
        type(store, R.id.et_store_idcard, "HF001");
        // Saving on the store screen binds store code HF001 and closes that screen.
        shadowOf(store).clickMenuItem(R.id.action_settings);
        idleUntil("the store saved", store::isFinishing);
        // Bringing the main screen back through restart, start and resume makes the Mine tab
        // reload the user. It then shows the store name that belongs to HF001.
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        phone.callActivityOnResume(main);
        click(main, R.id.nav_me_btn_layout);
        TextView storeName = main.findViewById(R.id.mine_txt_storeName);
        idleUntil("the store on the tab", () -> storeName.getVisibility() == View.VISIBLE
                && "合肥蜀山门店".equals(storeName.getText().toString()));
    }
}
