/*
 * Holds the results of a mortgage calculation as display strings: loan amount, down payment and
 * term, the total repayment and interest under equal installments (bx) and equal principal (bj),
 * and the monthly figures. Nothing is computed here; each field has a plain getter and setter, so
 * whoever fills the object owns the formatting and units.
 */
package com.jr.wangzai.moshou.models;

/**
 * 房贷计算结果：等额本息与等额本金
 */
public class BenXi {

    private String dkMoney;// 贷款总额
    private String bx_giveMoney;// 等额本息总还款
    private String bx_payLixi;// 等额本息支付利息
    private String bj_giveMoney;// 等额本金总还款
    private String bj_payLixi;// 等额本金支付利息
    private String firstPay;// 首付金额
    private String yearNum;// 贷款时间
    /**
     * Under equal installments every month pays the same amount, which is this single figure.
     */
    private String monthMoney;// 每月还款额
    /**
     * Under equal principal the payment falls by a fixed step each month, so firstMonth, lastMonth
     * and changeMoney together describe that plan.
     */
    private String firstMonth;// 首月还款额
    private String lastMonth;// 末月还款额
    private String changeMoney;// 月递减

    /**
     * The values are strings, so any arithmetic on them must parse them first.
     */
    public String getDkMoney() {
        return dkMoney;
    }

    public void setDkMoney(String dkMoney) {
        this.dkMoney = dkMoney;
    }

    public String getBx_giveMoney() {
        return bx_giveMoney;
    }

    public void setBx_giveMoney(String bx_giveMoney) {
        this.bx_giveMoney = bx_giveMoney;
    }

    public String getBx_payLixi() {
        return bx_payLixi;
    }

    public void setBx_payLixi(String bx_payLixi) {
        this.bx_payLixi = bx_payLixi;
    }

    public String getBj_giveMoney() {
        return bj_giveMoney;
    }

    public void setBj_giveMoney(String bj_giveMoney) {
        this.bj_giveMoney = bj_giveMoney;
    }

    public String getBj_payLixi() {
        return bj_payLixi;
    }

    public void setBj_payLixi(String bj_payLixi) {
        this.bj_payLixi = bj_payLixi;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public String getYearNum() {
        return yearNum;
    }

    public void setYearNum(String yearNum) {
        this.yearNum = yearNum;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public String getFirstMonth() {
        return firstMonth;
    }

    public void setFirstMonth(String firstMonth) {
        this.firstMonth = firstMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getChangeMoney() {
        return changeMoney;
    }

    public void setChangeMoney(String changeMoney) {
        this.changeMoney = changeMoney;
    }
}
