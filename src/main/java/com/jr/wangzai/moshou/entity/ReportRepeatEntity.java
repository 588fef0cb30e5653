/*
 * Holds a customer's name, id, mobile and status code, and turns the code into a label from a
 * fixed table when the status is read.
 */
package com.jr.wangzai.moshou.entity;

import java.io.Serializable;

public class ReportRepeatEntity implements Serializable {
	public String customerName;// 客户名称
	public String customerId;// 客户id
	public String customerMobile;// 客户手机号码
	public String verifyStatus;// 审核状态 1：已报备 2：已到访 3：已签约 4：已成交 5：客户被他人带看 6：无效客户

	/**
	 * Six labels in code order, so index i holds the label for status i + 1.
	 */
	private String[] statusValue = { "\u5df2\u62a5\u5907", "\u5df2\u5230\u8bbf", "\u5df2\u7b7e\u7ea6 ", "\u5df2\u6210\u4ea4", "\u88ab\u4ed6\u4eba\u5e26\u770b",
			"\u65e0\u6548\u5ba2\u6237" };

	public String getCustomerName() {
		return customerName;
	}

	public String getVerifyStatus() {

		// Example: verifyStatus "3" gives index 2, the third label. Non-numeric or null text
		// throws NumberFormatException, and a number outside 1 to 6 throws
		// ArrayIndexOutOfBoundsException.
		return statusValue[Integer.valueOf(verifyStatus) - 1];
	}

	/**
	 * Takes the numeric code while the getter returns a label, so the two do not round-trip.
	 */
	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

}
