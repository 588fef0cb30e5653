/*
 * Holds one project's rule settings as strings, all starting as "" except id, which starts as
 * null. Every accessor passes its field through unchanged except getReportNumber, which turns the
 * stored code into one of three fixed labels. The raw code is therefore readable only through the
 * public field.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

public class RuleEntity implements Serializable {
	public String id;
	// Id;
	public String brokerage = "";
	// 佣金
	public String brokerageRule = "";
	// 佣金发放规则
	public String startTime = "";
	// 开始时间
	public String endTime = "";
	// 结束时间
	public String reportAging = "";
	// 报备时效
	public String reportProtect = "";
	// 报备保护
	public String reportMode = "";
	// 报备模式
	public String withLookRule = "";
	// 带看规则
	public String bargainStandard = "";
	// 成交标准
	public String reportNumber = "";
	// 报备隐号 0：须全号报备 1：全号隐号皆可 其他：须隐号报备
	public String clientProtect = "";
	// 客户保护

	public String getBrokerage() {
		return brokerage;
	}

	public void setBrokerage(String brokerage) {
		this.brokerage = brokerage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrokerageRule() {
		return brokerageRule;
	}

	public void setBrokerageRule(String brokerageRule) {
		this.brokerageRule = brokerageRule;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getReportAging() {
		return reportAging;
	}

	public void setReportAging(String reportAging) {
		this.reportAging = reportAging;
	}

	public String getReportProtect() {
		return reportProtect;
	}

	public void setReportProtect(String reportProtect) {
		this.reportProtect = reportProtect;
	}

	public String getReportMode() {
		return reportMode;
	}

	public void setReportMode(String reportMode) {
		this.reportMode = reportMode;
	}

	public String getWithLookRule() {
		return withLookRule;
	}

	public void setWithLookRule(String withLookRule) {
		this.withLookRule = withLookRule;
	}

	public String getBargainStandard() {
		return bargainStandard;
	}

	public void setBargainStandard(String bargainStandard) {
		this.bargainStandard = bargainStandard;
	}

	public String getReportNumber() {
		// Only the exact texts "0" and "1" have their own labels; any other text, including the
		// default "", gets the third label. Because equals is called on the field, setting it to
		// null makes this throw NullPointerException.
		if (reportNumber.equals("0")) {
			return "\u987b\u5168\u53f7\u62a5\u5907";
		} else if (reportNumber.equals("1")) {
			return "\u5168\u53f7\u9690\u53f7\u7686\u53ef";

		} else {
			return "\u987b\u9690\u53f7\u62a5\u5907";
		}
	}

	/**
	 * Stores the raw code. A label read from getReportNumber and passed back here matches neither
	 * "0" nor "1", so it falls to the third branch.
	 */
	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getClientProtect() {
		return clientProtect;
	}

	public void setClientProtect(String clientProtect) {
		this.clientProtect = clientProtect;
	}

}
