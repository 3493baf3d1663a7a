/*
 * Stand-in for Alipay's PayTask (old mobile "securitypay" SDK; the served SDK has no pay(String)). It is a
 * payment service that can't be reached here, so it never pays: it answers what the SDK answers for an order
 * that was not paid, resultStatus 4000, with the reason in memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.function.UnaryOperator;

public class PayTask {

	/** How pay answers. Package-private: the app can't change it; only a test in this package puts another in. */
	static UnaryOperator<String> answer = PayTask::unpaid;

	public PayTask(Activity activity) {
	}

	/** Runs off the main thread in the app; answers "resultStatus={…};memo={…};result={…}". */
	public String pay(String payInfo) {
		return answer.apply(payInfo);
	}

	static String unpaid(String payInfo) {
		String memo = payInfo == null || payInfo.contains("sign=\"\"") ? "订单未签名" : "无法连接支付宝";
		return "resultStatus={4000};memo={" + memo + "};result={}";
	}
}
