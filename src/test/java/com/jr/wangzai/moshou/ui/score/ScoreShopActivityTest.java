/*
 * Drives the points shop from the mine tab. A goods is ordered: pick a spec, raise the quantity,
 * fill the address form with the city wheels, and confirm. The test then checks the exchange
 * record, the copied express number and the reduced balance. Further tests cover the order form's
 * validation, goods taken off the shelf, a refused list load, and member goods that need 200
 * points and lock specs above the member's grade. row() waits for a RecyclerView holder at an
 * adapter position, and drag() moves a wheel by whole rows with synthetic touch events.
 */
package com.jr.wangzai.moshou.ui.score;

import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.mineTab;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.shows;
import static com.jr.wangzai.moshou.ui.score.VIPActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.ui.FragmentPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import recyclerview.RefreshRecyclerView;

public class ScoreShopActivityTest extends AppTest {

    /** The row at this adapter position of the screen's list, once the list shows it. */
    public static View row(Activity a, int position) {
        RecyclerView list = ((RefreshRecyclerView) a.findViewById(R.id.recylerview)).getRecyclerView();
        // Past position 0 the holder must also be of view type 0, so an item of another type at
        // that position keeps the wait going. Position 0 is accepted with any type.
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                && (position == 0 || list.getAdapter().getItemViewType(position) == 0));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ScoreShopActivity shop(MainActivity main) {
        click(main, R.id.mine_market_layout);
        return next(main, ScoreShopActivity.class);
    }

    /** The details of the shop's goods at this position (1 is the first goods), loaded. */
    private static GoodsDetailsActivity goods(ScoreShopActivity shop, int position) {
        // Position 0 is the header showing the balance, so goods start at position 1.
        row(shop, position).performClick();
        GoodsDetailsActivity details = next(shop, GoodsDetailsActivity.class);
        idleUntil("the goods", () -> ((GridView) details.findViewById(R.id.gv_shopType)).getChildCount() > 0);
        return details;
    }

    private static void pickSpec(GoodsDetailsActivity details, int position) {
        GridView specs = details.findViewById(R.id.gv_shopType);
        // The position is passed again as the item id.
        specs.performItemClick(specs.getChildAt(position), position, position);
    }

    /** Drags a wheel up by this many rows, to the following items. */
    private static void drag(View wheel, int rows) {
        // Rows are assumed to be as tall as the first child, and never less than one pixel, so a
        // wheel that is not laid out still moves. For example, 3 rows of height 40 move the touch
        // from y 500 to 380.
        float h = Math.max(1, ((android.view.ViewGroup) wheel).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 500 - rows * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500 - rows * h, 0));
    }

    @Test
    public void anOrderSpendsPointsAndShowsInTheExchangeRecords() {
        String phone = newUser();
        MainActivity main = mineTab(phone);
        ScoreShopActivity shop = shop(main);
        // A new user starts with 100 points.
        assertEquals("100分", ((TextView) row(shop, 0).findViewById(R.id.txt_haveScore)).getText().toString());
        GoodsDetailsActivity details = goods(shop, 1);
        assertEquals("20分", text(details, R.id.txt_score));
        pickSpec(details, 1);
        // Adding one raises the quantity to two, so the order costs 2 × 20 = 40 points, as the
        // next line shows.
        click(details, R.id.btn_add);
        assertEquals("40分", text(details, R.id.txt_haveScore));
        assertEquals("价值60元", text(details, R.id.txt_havePrice));
        click(details, R.id.img_confirmOrder);
        ConfirmOrderActivity confirm = next(details, ConfirmOrderActivity.class);
        assertEquals("双人票", text(confirm, R.id.txt_goodsStandard));

        click(confirm, R.id.txt_city);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cities.isShowing());
        // Moving the first wheel one row changes the province, and confirming writes the wheels'
        // selection into the city field.
        drag(cities.getContentView().findViewById(R.id.wheelcity_country), 1);
        cities.getContentView().findViewById(R.id.time_btn_confirm).performClick();
        assertEquals("江苏南京市玄武区", text(confirm, R.id.txt_city));
        type(confirm, R.id.et_name, "张三");
        type(confirm, R.id.et_phone, phone);
        type(confirm, R.id.et_address, "珠江路1号");
        click(confirm, R.id.txt_confirmChange);
        // A successful exchange finishes the confirm screen and opens the exchange records.
        awaitToast("兑换成功");
        assertTrue(confirm.isFinishing());

        FragmentPageActivity records = next(confirm, FragmentPageActivity.class);
        assertEquals("兑换记录", records.getTitle().toString());
        row(records, 0).performClick();
        ChangeDetailsctivity order = next(records, ChangeDetailsctivity.class);
        assertTrue(text(order, R.id.txt_goodsName).endsWith("电影兑换券"));
        assertEquals("40分", text(order, R.id.txt_totalScore));
        assertEquals("60元", text(order, R.id.txt_goodsPrice));
        assertEquals("江苏南京市玄武区珠江路1号", text(order, R.id.txt_address));
        click(order, R.id.txt_copy);
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the shown express number on the clipboard; the next line makes sure that
        // number was not empty.
        assertEquals(text(order, R.id.txt_expressNumber), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(text(order, R.id.txt_expressNumber).length() > 0);

        // the balance less the order's points
        assertEquals("60分", ((TextView) row(shop(main), 0).findViewById(R.id.txt_haveScore))
                .getText().toString());
    }

    @Test
    public void anOrderWantsSpecNameAndAValidPhone() {
        ScoreShopActivity shop = shop(mineTab(newUser()));
        GoodsDetailsActivity details = goods(shop, 2);
        click(details, R.id.img_confirmOrder);
        // Without a spec the order is refused and no screen opens.
        assertEquals("请选择商品规格!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        pickSpec(details, 0);
        click(details, R.id.img_confirmOrder);
        ConfirmOrderActivity confirm = next(details, ConfirmOrderActivity.class);
        click(confirm, R.id.txt_confirmChange);
        assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_name, "张三");
        type(confirm, R.id.et_phone, "1234");
        click(confirm, R.id.txt_confirmChange);
        assertEquals(confirm.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        ShadowView phoneField = shadowOf((View) confirm.findViewById(R.id.et_phone));
        // An invalid phone starts one animation on the field. A valid phone later starts none, so
        // the count is still one.
        assertEquals(1, phoneField.getAnimations().size()); // it shakes
        type(confirm, R.id.et_phone, newPhone());
        click(confirm, R.id.txt_confirmChange);
        assertEquals("详细地址不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phoneField.getAnimations().size()); // a valid phone doesn't

        // a city without counties is not a whole address
        click(confirm, R.id.txt_city);
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three rows on the first wheel and one on the city wheel land on a city with no county,
        // so the selection is rejected.
        drag(cities.findViewById(R.id.wheelcity_country), 3);
        drag(cities.findViewById(R.id.wheelcity_city), 1);
        cities.findViewById(R.id.time_btn_confirm).performClick();
        assertEquals("请选择完整的城市信息!", ShadowToast.getTextOfLatestToast());

        // goods taken off the shelf after the list was loaded
        Intent removed = new Intent(shop, GoodsDetailsActivity.class).putExtra("goodsId", "5").putExtra("type", 1);
        GoodsDetailsActivity gone = Robolectric.buildActivity(GoodsDetailsActivity.class, removed).setup().get();
        awaitToast("对不起,商品已下架!");
        click(gone, R.id.btn_add);
        click(gone, R.id.img_confirmOrder);
        // Adding and confirming on removed goods open no order screen.
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void aListTheServerRefusesStopsItsSpinner() {
        MainActivity main = mineTab(newUser());
        // Logging out before opening the shop makes its first load be refused.
        post("/logout", "token", EdusohoApp.token);
        ScoreShopActivity shop = shop(main);
        awaitToast("登录已失效,请重新登录");
        assertFalse(((RefreshRecyclerView) shop.findViewById(R.id.recylerview)).isRefreshing());
    }

    @Test
    public void memberGoodsNeed200PointsAndLockTheSpecToTheGrade() {
        ScoreShopActivity shop = shop(mineTab(newUser()));
        row(shop, 0).findViewById(R.id.img_goodsDetails).performClick();
        // A new user has only 100 points, below the 200 the member goods require.
        assertEquals("累计积分达200分以上会员专享哦!", ShadowToast.getTextOfLatestToast());

        String phone = newUser();
        // The deal adds 100 to the starting 100, reaching the 200 needed.
        VIPActivityTest.deal(phone);
        shop = shop(mineTab(phone));
        row(shop, 0).findViewById(R.id.img_goodsDetails).performClick();
        GoodsDetailsActivity details = next(shop, GoodsDetailsActivity.class);
        idleUntil("the goods", () -> ((GridView) details.findViewById(R.id.gv_shopType)).getChildCount() > 0);
        assertEquals("价值1000元", text(details, R.id.txt_havePrice));
        // Spec 2 is above this member's grade and is refused. Spec 0 only brings a warning and
        // stays selected, as the confirm screen shows.
        pickSpec(details, 2);
        assertEquals("特权锁定中,努力提高会员等级吧!", ShadowToast.getTextOfLatestToast());
        pickSpec(details, 0);
        assertEquals("此选项汇率低于您享有的会员权益，不建议您兑换，敬请注意!", ShadowToast.getTextOfLatestToast());
        click(details, R.id.img_confirmOrder);
        ConfirmOrderActivity confirm = next(details, ConfirmOrderActivity.class);
        assertEquals("白银会员", text(confirm, R.id.txt_goodsStandard));

        // the help pages of the goods
        click(details, R.id.img_details);
        FragmentPageActivity images = next(details, FragmentPageActivity.class);
        assertEquals("图片详情", images.getTitle().toString());
        // Waits until the image list shows its second row.
        row(images, 1);
        click(details, R.id.img_question);
        FragmentPageActivity faq = next(details, FragmentPageActivity.class);
        assertTrue(shows(faq.findViewById(android.R.id.content), "累计积分达200分以上的会员方可兑换"));
    }
}
