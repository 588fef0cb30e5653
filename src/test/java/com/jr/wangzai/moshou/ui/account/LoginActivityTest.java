/*
 * Checks the login screen. A new account reaches MainActivity on the home tab, with its phone
 * stored in EdusohoApp.phone. Empty, invalid or wrong input is refused with a toast.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginOpensTheMainScreenOnTheHomeTab() {
        String phone = newUser();
        MainActivity main = login(phone);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, EdusohoApp.phone);
        // The home tab is the fragment added under the tag IndexFragment.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("IndexFragment");
        assertNotNull(home);
    }

    @Test
    public void loginChecksItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Refusals come in order: empty phone, invalid phone, then empty password, each shown at
        // the click. Only the wrong password needs its reply awaited.
        type(login, R.id.login_et_phone, "");
        click(login, R.id.login_btn_enter);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_phone, "1234");
        click(login, R.id.login_btn_enter);
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // newUser() supplies the number, so the last step gets as far as the password check.
        type(login, R.id.login_et_phone, newUser());
        click(login, R.id.login_btn_enter);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_pwd, "wrong-password");
        click(login, R.id.login_btn_enter);
        awaitToast("密码错误");
    }
}
