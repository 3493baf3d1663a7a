package com.alipay.sdk.app;

/** The tests' paid setting for the PayTask stand-in: Alipay answers that the order was paid. */
public class TestPayments {

	/** The order string the app handed to the last payment. */
	public static String payInfo;

	public static void paid() {
		PayTask.answer = info -> {
			payInfo = info;
			return "resultStatus={9000};memo={};result={success=\"true\"}";
		};
	}

	public static void reset() {
		PayTask.answer = PayTask::unpaid;
		payInfo = null;
	}
}
