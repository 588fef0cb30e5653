/*
 * Displays one calculation result held in the BenXi object given to the constructor, writing its
 * amounts into six labels. The layout is set in onCreate, and the labels are filled once in
 * initView, so bx must be non-null by then. Text is built from the values at that moment, so later
 * changes to bx are not shown.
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
public class LiXiFragment extends BaseFragment {

    /**
     * Source of every displayed value; it is read only in initView.
     */
    BenXi bx;

    public LiXiFragment(BenXi bx) {
        this.bx = bx;
    }

    private TextView dkTotal;
    private TextView giveMoney;
    private TextView payLixi;
    private TextView firstPay;
    private TextView yearNum;
    private TextView monthMoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.fragment_lixi);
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
        monthMoney = (TextView) view.findViewById(R.id.tv_monthMoney);
        // Each money value gets a 元 suffix, while the year count is passed to setText as returned,
        // without a unit.
        dkTotal.setText(bx.getDkMoney() + "元");
        giveMoney.setText(bx.getBx_giveMoney() + "元");
        payLixi.setText(bx.getBx_payLixi() + "元");
        firstPay.setText(bx.getFirstPay() + "元");
        yearNum.setText(bx.getYearNum());
        monthMoney.setText(bx.getMonthMoney() + "元");
    }
}
