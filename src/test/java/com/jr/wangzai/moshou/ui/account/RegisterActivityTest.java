/*
 * Checks registration from the login screen's register link. It covers the agreement link, sending
 * the SMS code, and registering with it, after which the new phone logs in. An invalid phone, a
 * code not yet sent, an empty or wrong code and a password under eight characters are each
 * refused.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.Button;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.common.AgreeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Server;

public class RegisterActivityTest extends AppTest {

    private static RegisterActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_txt_reg);
        return next(login, RegisterActivity.class);
    }

    /**
     * Waits for the sent toast before returning, so later steps act after the send.
     */
    private static void sendCode(RegisterActivity reg, String phone) {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_send_code);
        awaitToast("验证码已发送到手机！");
    }

    @Test
    public void registeringWithTheSmsCodeLeadsToTheLoginScreenAndTheAccountLogsIn() {
        RegisterActivity reg = open();
        click(reg, R.id.txt_agreement);
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is opened with the string extra type set to "0".
        assertEquals("0", agreement.getStringExtra("type"));
        String phone = newPhone();
        sendCode(reg, phone);
        Button send = reg.findViewById(R.id.btn_send_code);
        // After sending, the button is disabled and counts down, with its text ending in 秒后重新获取.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        type(reg, R.id.et_code, Server.smsCode(phone));
        type(reg, R.id.et_pwd, PASSWORD);
        click(reg, R.id.reg_btn_enter);
        awaitToast("注册成功！");
        next(reg, LoginActivity.class);
        login(phone);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksPhoneCodeAndPassword() {
        RegisterActivity reg = open();
        String phone = newPhone();
        type(reg, R.id.et_phone, "1234");
        click(reg, R.id.btn_send_code);
        assertEquals(reg.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_pwd, PASSWORD);
        click(reg, R.id.reg_btn_enter);
        // Registering before a code is sent is refused even with phone and password set.
        assertEquals("请先获取验证码!", ShadowToast.getTextOfLatestToast());
        sendCode(reg, phone);
        click(reg, R.id.reg_btn_enter);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = Server.smsCode(phone);
        type(reg, R.id.et_code, code);
        // "1234567" has seven characters, one under the minimum.
        type(reg, R.id.et_pwd, "1234567");
        click(reg, R.id.reg_btn_enter);
        assertEquals("密码应8-14字符", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, PASSWORD);
        // Changing only the first character makes the code surely wrong. 123456 becomes 223456,
        // and any other first character becomes 1, so 987654 becomes 187654.
        type(reg, R.id.et_code, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        click(reg, R.id.reg_btn_enter);
        awaitToast("验证码错误");
    }
}
