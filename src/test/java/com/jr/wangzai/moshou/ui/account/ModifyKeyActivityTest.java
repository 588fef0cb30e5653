/*
 * Checks the password change reached from the settings screen. A correct change leads to the login
 * screen, where only the new password works. Bad input is refused with a toast, either at the
 * click or after a reply.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.common.SettingActivity;
import com.jr.wangzai.moshou.ui.common.SettingActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyKeyActivityTest extends AppTest {

    private static void enter(ModifyKeyActivity modify, String old, String pwd, String rePwd) {
        type(modify, R.id.et_oldPwd, old);
        type(modify, R.id.et_newPwd, pwd);
        type(modify, R.id.et_reNewPwd, rePwd);
        click(modify, R.id.reg_btn_modifyPwd);
    }

    /**
     * Logs in with this phone, opens settings and then the change-password row.
     */
    private static ModifyKeyActivity open(String phone) {
        SettingActivity settings = SettingActivityTest.settings(login(phone));
        click(settings, R.id.changePW_layout);
        return next(settings, ModifyKeyActivity.class);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        String phone = newUser();
        ModifyKeyActivity modify = open(phone);
        enter(modify, PASSWORD, "changed123", "changed123");
        awaitToast("修改密码成功!");
        next(modify, LoginActivity.class);
        // The old password must now fail and the new one log in.
        ForgetKeyActivityTest.tryLogin(phone, PASSWORD, "密码错误");
        ForgetKeyActivityTest.tryLogin(phone, "changed123", "登录成功！");
    }

    @Test
    public void changeNeedsTheOldPasswordAndTwoEqualNewOnesOfEightToFourteen() {
        ModifyKeyActivity modify = open(newUser());
        enter(modify, "", "changed123", "changed123");
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        // "short" has five characters, under the eight needed.
        enter(modify, PASSWORD, "short", "short");
        assertEquals("密码应8-14字符", ShadowToast.getTextOfLatestToast());
        enter(modify, PASSWORD, "changed123", "changed124");
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        // Only the wrong old password passes every check made at the click, so its refusal comes
        // later and is awaited.
        enter(modify, "wrong-old", "changed123", "changed123");
        awaitToast("原密码错误");
    }
}
