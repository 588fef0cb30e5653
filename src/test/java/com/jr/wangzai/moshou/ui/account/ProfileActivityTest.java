/*
 * Checks changing the account phone from the profile. The profile is built from the intent the
 * Mine tab starts and kept as a controller, so a test can stop and restart it around the phone
 * screen. After the change, the profile shows the new number and that number logs in. The phone
 * screen refuses a missing code, an invalid number, and a number with no code sent.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class ProfileActivityTest extends AppTest {

    /** The profile as a user opens it from the Mine tab; the test drives its lifecycle. */
    static ActivityController<ProfileActivity> profile(MainActivity main) {
        // The started class is asserted first, so a wrong row fails here rather than while the
        // activity is being built.
        click(main, R.id.nav_me_btn_layout);
        click(main, R.id.profile_layout);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    /**
     * Idles until the view's text equals text; the same string also names the wait.
     */
    static void await(Activity activity, int id, String text) {
        idleUntil(text, () -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    private static ModifyPhoneActivity modifyPhone(ProfileActivity profile) {
        click(profile, R.id.profile_phone_layout);
        return next(profile, ModifyPhoneActivity.class);
    }

    @Test
    public void aNewPhoneConfirmedByCodeShowsOnTheProfileAndLogsIn() {
        String phone = newUser();
        ActivityController<ProfileActivity> controller = profile(login(phone));
        ProfileActivity profile = controller.get();
        await(profile, R.id.profile_txt_phone, phone);
        ModifyPhoneActivity modify = modifyPhone(profile);
        // The profile is paused and stopped while the phone screen is in front, then restarted
        // after the change.
        controller.pause().stop();
        assertEquals("当前手机号:" + phone, ((TextView) modify.findViewById(R.id.txt_phone)).getText().toString());
        String newPhone = newPhone();
        type(modify, R.id.et_phone, newPhone);
        click(modify, R.id.btn_send_code);
        awaitToast("验证码已发送到手机！");
        type(modify, R.id.et_code, Server.smsCode(newPhone));
        click(modify, R.id.reg_btn_enter);
        awaitToast("修改手机号成功!");
        assertTrue(modify.isFinishing());
        controller.restart().resume();
        await(profile, R.id.profile_txt_phone, newPhone);
        // The new number must also log in.
        login(newPhone);
    }

    @Test
    public void aNewPhoneNeedsACodeSentToAValidNumber() {
        ModifyPhoneActivity modify = modifyPhone(profile(login(newUser())).get());
        // Refusals follow the screen's order: empty code first, then the phone, then whether a
        // code was sent, which is awaited.
        click(modify, R.id.reg_btn_enter);
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_code, "123456");
        type(modify, R.id.et_phone, "1234");
        click(modify, R.id.reg_btn_enter);
        assertEquals(modify.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_phone, newPhone());
        click(modify, R.id.reg_btn_enter);
        awaitToast("请先获取验证码");
    }
}
