/*
 * Tests the settings screen reached from the Mine tab. The push switch pauses and resumes JPush,
 * and its state survives into a new screen instance. The rows start the password and agreement
 * screens. Logging out clears the token and sends both this screen and a later splash to login.
 * settings() is public so that other tests, such as the agreement test, reach the screen the same
 * way.
 */
package com.jr.wangzai.moshou.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.account.LoginActivity;
import com.jr.wangzai.moshou.ui.account.ModifyKeyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class SettingActivityTest extends AppTest {

    /** The settings screen as a user reaches it: the Mine tab's settings icon. */
    public static SettingActivity settings(MainActivity main) {
        click(main, R.id.nav_me_btn_layout);
        click(main, R.id.img_setting);
        return next(main, SettingActivity.class);
    }

    @Test
    public void thePushSwitchStopsAndResumesPushAndIsKept() {
        SettingActivity settings = settings(login(newUser()));
        CheckBox push = settings.findViewById(R.id.cb_inform_set);
        // A new account starts with push on.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        // A fresh instance must read the stored off state instead of defaulting to on.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        push = settings.findViewById(R.id.cb_inform_set);
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(settings));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(settings));
    }

    @Test
    public void theRowsOpenPasswordAndAgreementAndLogOutLeadsToTheLoginScreen() {
        SettingActivity settings = settings(login(newUser()));
        click(settings, R.id.changePW_layout);
        assertEquals(ModifyKeyActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.agree_layout);
        Intent agree = shadowOf(settings).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), agree.getComponent().getClassName());
        // The agreement row passes type "0" as a string extra.
        assertEquals("0", agree.getStringExtra("type"));
        click(settings, R.id.setting_txt_exit);
        awaitToast("成功退出登录!");
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logout empties the token both in the application field and in the token preferences, so
        // a restart finds no saved login.
        assertEquals("", EdusohoApp.token);
        assertEquals("", settings.getSharedPreferences("token", 0).getString("token", null));
        // the launcher tapped again while the process lives
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash decides asynchronously, so the wait comes before its next activity is read.
        idleUntil("the login screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, LoginActivity.class);
    }
}
