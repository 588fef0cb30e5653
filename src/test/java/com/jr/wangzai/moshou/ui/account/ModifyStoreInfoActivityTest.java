/*
 * Checks binding a store code to the account. Without a store, the home fast-report shortcut
 * refuses with a toast and opens the store editor. After a code is saved the editor finishes, the
 * shortcut starts FastReportActivity, and the customer tab opens in place. From the profile, an
 * empty code is refused and a first code is saved directly. A change to another code waits for a
 * confirm dialog, and the profile shows the store name after a pause and resume.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.record.FastReportActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ModifyStoreInfoActivityTest extends AppTest {

    /**
     * Saving goes through the action_settings menu item, not a button.
     */
    private static void save(ModifyStoreInfoActivity store, String code) {
        type(store, R.id.et_store_idcard, code);
        shadowOf(store).clickMenuItem(R.id.action_settings);
    }

    @Test
    public void bindingAStoreOpensTheHomeShortcutsAndTheCustomerTab() {
        MainActivity main = login(newUser());
        click(main, R.id.txt_fastReport);
        assertEquals("请绑定门店", ShadowToast.getTextOfLatestToast());
        ModifyStoreInfoActivity store = next(main, ModifyStoreInfoActivity.class);
        type(store, R.id.et_workerNumber, "A01");
        save(store, "HF001");
        awaitToast("更新成功!");
        assertTrue(store.isFinishing());
        click(main, R.id.txt_fastReport);
        assertEquals(FastReportActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.nav_customer_btn_layout);
        // The customer tab starts no other screen; its fragment is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Fragment customers = main.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
        assertFalse(customers.isHidden());
    }

    @Test
    public void fromTheProfileAnEmptyCodeIsRefusedAndAChangeIsConfirmedFirst() {
        ActivityController<ProfileActivity> controller = ProfileActivityTest.profile(login(newUser()));
        ProfileActivity profile = controller.get();
        ProfileActivityTest.await(profile, R.id.profile_txt_store, "未绑定");
        click(profile, R.id.profile_store_layout);
        ModifyStoreInfoActivity store = next(profile, ModifyStoreInfoActivity.class);
        save(store, "");
        assertEquals("门店码不能为空", ShadowToast.getTextOfLatestToast());
        save(store, "HF001");
        awaitToast("更新成功!");
        // The profile's store text is checked only after the profile goes through pause and
        // resume.
        controller.pause().resume();
        ProfileActivityTest.await(profile, R.id.profile_txt_store, "合肥蜀山门店");

        click(profile, R.id.profile_store_layout);
        store = next(profile, ModifyStoreInfoActivity.class);
        // Reopening the editor shows the saved code and its store name.
        assertEquals("HF001", ((TextView) store.findViewById(R.id.et_store_idcard)).getText().toString());
        assertEquals("合肥蜀山门店", ((TextView) store.findViewById(R.id.txt_storeName)).getText().toString());
        save(store, "HF002");
        // Changing a bound code opens a confirm dialog instead of saving at once. The editor
        // finishes only after the positive button is clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("the change", store::isFinishing);
        controller.pause().resume();
        ProfileActivityTest.await(profile, R.id.profile_txt_store, "合肥包河门店");
    }
}
