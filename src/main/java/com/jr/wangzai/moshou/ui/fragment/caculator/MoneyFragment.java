/*
 * Displays a second set of figures from the BenXi object passed to the constructor. These are the
 * loan total, down payment and year count it shares with the interest view, plus its own bj_
 * amounts and the first-month, last-month and change values. The layout is chosen in onCreate, and
 * initView binds eight labels and fills them once. Later changes to bx therefore do not reach the
 * screen unless initView runs again.
 */
package com.jr.wangzai.moshou.ui.fragment.caculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.models.BenXi;
import com.jr.wangzai.moshou.ui.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class MoneyFragment extends BaseFragment {
    BenXi bx;

    public MoneyFragment(BenXi bx) {
        this.bx = bx;
    }

    private TextView dkTotal;
    private TextView giveMoney;
    private TextView payLixi;
    private TextView firstPay;
    private TextView yearNum;
    private TextView firstMonth;
    private TextView lastMonth;
    private TextView changeMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.fragment_money);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        dkTotal = (TextView) view.findViewById(R.id.tv_dkTotal);
        giveMoney = (TextView) view.findViewById(R.id.tv_giveMoney);
        payLixi = (TextView) view.findViewById(R.id.tv_payLixi);
        firstPay = (TextView) view.findViewById(R.id.tv_firstPay);
        yearNum = (TextView) view.findViewById(R.id.tv_yearNum);
        firstMonth = (TextView) view.findViewById(R.id.tv_firstMonth);
        lastMonth = (TextView) view.findViewById(R.id.tv_lastMonth);
        // This label is looked up under tv_changeNum but is filled from getChangeMoney below.
        changeMoney = (TextView) view.findViewById(R.id.tv_changeNum);

        // Every amount is concatenated with 元 except the year count, which goes to setText as
        // returned.
        dkTotal.setText(bx.getDkMoney() + "元");
        giveMoney.setText(bx.getBj_giveMoney() + "元");
        payLixi.setText(bx.getBj_payLixi() + "元");
        firstPay.setText(bx.getFirstPay() + "元");
        yearNum.setText(bx.getYearNum());
        firstMonth.setText(bx.getFirstMonth() + "元");
        lastMonth.setText(bx.getLastMonth() + "元");
        changeMoney.setText(bx.getChangeMoney() + "元");
    }
}
