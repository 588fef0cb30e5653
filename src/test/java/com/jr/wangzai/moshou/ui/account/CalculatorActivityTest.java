/*
 * Drives the mortgage calculator opened from the Mine tab and checks its figures against formulas
 * computed in the test. Each test types a price into et_totalPrice and may turn the down-payment
 * and term wheels through pick. It then clicks txt_startCalculator and reads the result fragments
 * that page returns. assertMoney parses the shown money text within a tolerance for the app's
 * rounding.
 */
package com.jr.wangzai.moshou.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jr.wangzai.moshou.AppTest;
import com.jr.wangzai.moshou.MainActivity;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.adapter.MFragmentPagerAdapter;
import com.jr.wangzai.moshou.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CalculatorActivityTest extends AppTest {

    private static CalculatorActivity openFromMineTab() {
        MainActivity main = login(newUser());
        click(main, R.id.nav_me_btn_layout);
        click(main, R.id.mine_caculator_layout);
        return next(main, CalculatorActivity.class);
    }

    /** Opens a wheel popup with its row, turns the wheel to this item and confirms. */
    private static void pick(CalculatorActivity calc, int row, int item) {
        // The popup is taken as the application's latest one, so the row click must come first.
        // Both the down-payment and term popups are read through the same wv_firstPay wheel id.
        click(calc, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_firstPay)).setCurrentItem(item);
        popup.getContentView().findViewById(R.id.popup_ok_btn).performClick();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The fragment the result pager shows as this page (0 equal instalments, 1 equal principal). */
    private static Fragment page(CalculatorActivity calc, int page) {
        ViewPager pager = calc.findViewById(R.id.vPager);
        return ((MFragmentPagerAdapter) pager.getAdapter()).getCurrentFragment(page);
    }

    /**
     * The tolerance grows with the amount: an expected 10000 allows 10000 × 2e-4 + 0.01 = 2.01,
     * and a figure near zero still gets one cent. The id and shown text go into the failure
     * message.
     */
    private static void assertMoney(double expected, Fragment page, int id) {
        String shown = text(page, id);
        // The 元 suffix is dropped before parsing, so "1354.17元" reads as 1354.17.
        double value = Double.parseDouble(shown.replace("元", ""));
        // The app rounds each monthly figure to the cent and the equal-principal rate to six places.
        assertEquals(id + " " + shown, expected, value, Math.abs(expected) * 2e-4 + 0.01);
    }

    @Test
    public void priceDownPaymentAndYearsGiveBothSchedules() {
        CalculatorActivity calc = openFromMineTab();
        // The price is in units of ten thousand. 100 with a 4成 down payment shows 40.00 down, a
        // loan of 600000元 and 400000元 paid first.
        type(calc, R.id.et_totalPrice, "100");
        // Wheel items count from zero: item 3 shows 4成 and item 29 shows 30年, as the assertions
        // below check.
        pick(calc, R.id.firstPay_layout, 3);
        pick(calc, R.id.txt_year, 29);
        assertEquals("4成", ((TextView) calc.findViewById(R.id.txt_firstPay)).getText().toString());
        assertEquals("30年", ((TextView) calc.findViewById(R.id.txt_year)).getText().toString());
        assertEquals("40.00", ((TextView) calc.findViewById(R.id.tv_firstPrice)).getText().toString());
        click(calc, R.id.txt_startCalculator);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.lixiDetail_layout).getVisibility());
        Fragment lixi = page(calc, 0);
        assertEquals("600000元", text(lixi, R.id.tv_dkTotal));
        assertEquals("400000元", text(lixi, R.id.tv_firstPay));
        assertEquals("30年(360期)", text(lixi, R.id.tv_yearNum));
        click(calc, R.id.money_layout);
        assertEquals("30年(360期)", text(page(calc, 1), R.id.tv_yearNum));

        // A second calculation replaces the first one's pages.
        pick(calc, R.id.txt_year, 9);
        // Item 9 of the term wheel is 10年. Both pages must then show 120 periods, so neither keeps
        // the 360 from the first run.
        click(calc, R.id.txt_startCalculator);
        assertEquals("10年(120期)", text(page(calc, 0), R.id.tv_yearNum));
        assertEquals("10年(120期)", text(page(calc, 1), R.id.tv_yearNum));
    }

    @Test
    public void calculationNeedsAPrice() {
        CalculatorActivity calc = openFromMineTab();
        // No price was typed, so the click stops at the toast and the result layout stays GONE.
        click(calc, R.id.txt_startCalculator);
        assertEquals("请输入房价!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, calc.findViewById(R.id.lixiDetail_layout).getVisibility());
    }

    @Test
    public void mixedLoanMatchesTheStandardFormulas() {
        CalculatorActivity calc = openFromMineTab();
        type(calc, R.id.et_totalPrice, "200");
        click(calc, R.id.txt_startCalculator);

        // 200万 with the default 1成 down and 20 years: 180万 loan, of which 50万 provident at 3.25%
        // and 130万 commercial at 4.90%, 240 months.
        double[] loans = {500000, 1300000};
        // The monthly rates are the yearly ones divided by 12; 3.25% gives about 0.0027083 a
        // month.
        double[] rates = {0.0325 / 12, 0.049 / 12};
        int n = 240;
        double monthly = 0, first = 0, last = 0, drop = 0, principalTotal = 0;
        // Each loan part is computed alone and the parts are summed. Equal instalments use the
        // annuity p·r·k/(k−1). Equal principal pays p/n plus interest on what is left: first month
        // p/n + p·r, last month p/n + (p/n)·r, falling by (p/n)·r each month, with total interest
        // p·r·(n+1)/2. For 500000 at 3.25%: p/n = 2083.33 and p·r = 1354.17, so that part's first
        // month is 3437.50.
        for (int i = 0; i < 2; i++) {
            double p = loans[i], r = rates[i], k = Math.pow(1 + r, n);
            monthly += p * r * k / (k - 1);
            first += p / n + p * r;
            last += p / n + p / n * r;
            drop += p / n * r;
            principalTotal += p + p * r * (n + 1) / 2;
        }
        Fragment lixi = page(calc, 0);
        assertEquals("1800000元", text(lixi, R.id.tv_dkTotal));
        assertEquals("200000元", text(lixi, R.id.tv_firstPay));
        assertMoney(monthly, lixi, R.id.tv_monthMoney);
        assertMoney(monthly * n, lixi, R.id.tv_giveMoney);
        assertMoney(monthly * n - 1800000, lixi, R.id.tv_payLixi);
        Fragment money = page(calc, 1);
        assertMoney(first, money, R.id.tv_firstMonth);
        assertMoney(last, money, R.id.tv_lastMonth);
        assertMoney(drop, money, R.id.tv_changeNum);
        assertMoney(principalTotal, money, R.id.tv_giveMoney);
        assertMoney(principalTotal - 1800000, money, R.id.tv_payLixi);
    }

    @Test
    public void aLoneDecimalPointAndAnEmptyRateAreTakenAsZero() {
        CalculatorActivity calc = openFromMineTab();
        // A lone "." in the price field shows 0.00 down rather than failing.
        type(calc, R.id.et_totalPrice, ".");
        assertEquals("0.00", ((TextView) calc.findViewById(R.id.tv_firstPrice)).getText().toString());
        type(calc, R.id.et_gjjPrice, ".");
        type(calc, R.id.et_syRate, "");

        // 200万 with 1成 down over 20 years: 50万 provident at 3.25% and 130万 commercial at no interest.
        type(calc, R.id.et_totalPrice, "200");
        click(calc, R.id.txt_startCalculator);
        // With no commercial interest that part is repaid evenly, 1300000 / 240 ≈ 5416.67 a month.
        // This is added to the provident annuity.
        double r = 0.0325 / 12, k = Math.pow(1 + r, 240);
        assertMoney(500000 * r * k / (k - 1) + 1300000 / 240.0, page(calc, 0), R.id.tv_monthMoney);
    }
}
