/*
 * Drives the password reset reached from the login screen's forget link. A phone gets an SMS code,
 * then the code and two equal passwords are submitted, and login is tried with the new and the old
 * password. Refusals made at the click are asserted at once, while replies that come later are
 * awaited with awaitToast.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class ForgetKeyActivityTest extends AppTest {

    private static ForgetKeyActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_txt_forgetkey);
        return next(login, ForgetKeyActivity.class);
    }

    /**
     * All three fields are filled on each call, so a later call overwrites what an earlier one
     * typed.
     */
    private static void enter(ForgetKeyActivity forget, String code, String pwd, String rePwd) {
        type(forget, R.id.et_code, code);
        type(forget, R.id.et_pwd, pwd);
        type(forget, R.id.et_rePwd, rePwd);
        click(forget, R.id.reg_btn_enter);
    }

    /**
     * Each call builds a fresh login screen and waits for the given toast. ModifyKeyActivityTest
     * calls it too.
     */
    static void tryLogin(String phone, String pwd, String toast) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, pwd);
        click(login, R.id.login_btn_enter);
        awaitToast(toast);
    }

    @Test
    public void theSmsCodeResetsThePasswordAndTheNewOneLogsIn() {
        String phone = newUser();
        ForgetKeyActivity forget = open();
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.btn_send_code);
        awaitToast("验证码已发送到手机！");
        // Once the code is sent, the send button is disabled.
        assertFalse(forget.findViewById(R.id.btn_send_code).isEnabled());
        // The code typed is the one Server.smsCode gives for this phone.
        enter(forget, Server.smsCode(phone), "newpass99", "newpass99");
        awaitToast("密码重置成功!");
        next(forget, LoginActivity.class);
        tryLogin(phone, "newpass99", "登录成功！");
        tryLogin(phone, PASSWORD, "密码错误");
    }

    @Test
    public void resetNeedsACodeSentToAValidPhoneAndTwoEqualPasswords() {
        String phone = newUser();
        ForgetKeyActivity forget = open();
        // The bad phone is refused before any code is sent. Submitting then fails on the missing
        // code, ahead of any password check.
        type(forget, R.id.et_phone, "1234");
        click(forget, R.id.btn_send_code);
        assertEquals(forget.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        enter(forget, "123456", "newpass99", "newpass99");
        assertEquals("请先获取验证码!", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.btn_send_code);
        awaitToast("验证码已发送到手机！");
        enter(forget, Server.smsCode(phone), "newpass99", "newpass98");
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        // The same code is accepted after the mismatch was refused.
        enter(forget, Server.smsCode(phone), "newpass99", "newpass99");
        awaitToast("密码重置成功!");
    }
}
