package com.jr.wangzai.moshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jr.wangzai.moshou.ui.account.LoginActivity;
import com.jr.wangzai.moshou.utils.StringUtil.MD5;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Base of the screen tests: the server replacement runs in this JVM on the address that the app's
 * server_url setting names; the app's screens run in Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PASSWORD = "12345678";
    private static int phones = 0;

    @Before
    public void startServer() {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out; // mvn test -Dlog=true prints the app's log
        }
        Server.start();
    }

    /**
     * Runs the main looper, 50 ms of app time a step, until the condition holds (AQuery answers
     * there), at most 10 s of real time.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A phone number no earlier test used. */
    public static synchronized String newPhone() {
        phones++;
        return String.format("139%04d%04d", (int) (System.nanoTime() / 1000 % 10000), phones);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the server replacement, as the app does, and returns its answer. */
    public static String post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(
                    RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/xktservice" + path)
                    .openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new agent through the server's own registration, returns the phone. */
    public static String newUser() {
        String phone = newPhone();
        post("/regist/send/sms/code", "mobile", phone);
        post("/mobile/regist", "mobile", phone, "password", MD5.getMD5(PASSWORD), "smsCode", Server.smsCode(phone));
        return phone;
    }

    /** Logs in on the login screen, as a user does, and returns the main screen it opens. */
    public static MainActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, PASSWORD);
        click(login, R.id.login_btn_enter);
        idleUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** Starts the activity that `from` started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
