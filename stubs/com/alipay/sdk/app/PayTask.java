package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for Alipay's SDK: every order answers unpaid (6001). */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once, where Alipay's pay blocks through its checkout.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={" + orderInfo + "}";
	}
}
