/*
 * Tests where the splash screen goes next. Without a token it opens login, with a token saved by
 * an earlier login it opens the main screen, and when the test server reports a newer version it
 * shows an update dialog. The server version is shared static state, so each test that changes it
 * restores 1.0 in a finally block and later tests stay on the no-update path. nextScreen waits
 * until an activity start is queued and then consumes it, so a later peek shows whether anything
 * else started.
 */
package com.jr.wangzai.moshou.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Environment;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import server.Server;

public class SplashActivityTest extends AppTest {

    private static Intent nextScreen(SplashActivity splash) {
        idleUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutTokenTheLoginScreenOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void withASavedTokenTheMainScreenOpens() {
        login(newUser());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionForcesTheUpdateWhichGoesToTheInstaller() throws Exception {
        // the device has room and an installer
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        // Registers a fake activity that handles APK files, so the update's install intent can
        // resolve.
        ComponentName installer = new ComponentName("installer", "installer.Install");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(installer);
        pm.addIntentFilterForActivity(installer, apk);
        Server.setAndroidVersion("2.0");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            // The negative button of the update dialog is labelled 退出 (exit).
            assertEquals("退出", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent next = nextScreen(splash);
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals("application/vnd.android.package-archive", next.getType());
            // Once the installer intent has started, nothing else is queued, so the app does not
            // also move on to login or the main screen.
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        } finally {
            Server.setAndroidVersion("1.0");
        }
    }

    @Test
    public void minorTenIsNewerThanMinorNine() {
        // Sets the installed versionName directly on the package info Robolectric reports.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.jr.wangzai.moshou").versionName = "1.9";
        // Compared as text, 1.10 would sort before 1.9, so the dialog appearing shows the parts
        // are compared as numbers: 10 > 9.
        Server.setAndroidVersion("1.10");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            Server.setAndroidVersion("1.0");
        }
    }

    @Test
    public void anEmptyServerVersionGoesOnToTheLoginScreen() {
        // An empty version string must neither raise the dialog nor stop start-up.
        Server.setAndroidVersion("");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        } finally {
            Server.setAndroidVersion("1.0");
        }
    }
}
