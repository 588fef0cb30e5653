package com.jr.wangzai.moshou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jr.wangzai.moshou.ui.account.LoginActivity;
import com.jr.wangzai.moshou.ui.common.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import recyclerview.RefreshRecyclerView;

/**
 * Starts the program the way a phone does: the server replacement on this machine, then the
 * launcher in Robolectric; it goes on from screen to screen (splash, version check, login with a
 * newly registered agent, the main screen) and prints what each screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        screen = follow(screen);
        show(screen);
        if (screen instanceof LoginActivity) {
            String phone = newUser();
            System.out.println("(registered " + phone + ", password " + PASSWORD + "; logging in)");
            type(screen, R.id.login_et_phone, phone);
            type(screen, R.id.login_et_pwd, PASSWORD);
            click(screen, R.id.login_btn_enter);
            screen = follow(screen);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            RefreshRecyclerView hot = (RefreshRecyclerView) screen.findViewById(R.id.recylerview);
            // the home tab has its header, then the hot projects as they arrive
            idleUntil("the hot projects", () -> hot.getRecyclerView().getAdapter().getItemCount() > 2);
            show(screen);
        }
    }

    /** Waits for the next screen that this one starts, and starts it. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        idleUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<Activity> next = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static void show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
