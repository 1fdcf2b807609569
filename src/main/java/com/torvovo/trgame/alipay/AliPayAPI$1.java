package com.torvovo.trgame.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AliPayAPI$1 implements java.lang.Runnable {
	final Activity activity;
	final String payInfo;
	final String outTradeNo;
	final Handler handler;

	/**
	 * All four values are fixed at construction, so run can execute later on any thread.
	 */
	AliPayAPI$1(Activity activity, String payInfo, String outTradeNo, Handler handler) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.outTradeNo = outTradeNo;
		this.handler = handler;
	}
	
	public void run() {
		Message msg = handler.obtainMessage(AliPayAPI.RQF_PAY);
		msg.getData().putString(AliPayAPI.MSG_KEY_RESULT, new PayTask(activity).pay(payInfo));
		msg.getData().putString(AliPayAPI.MSG_KEY_OUT_TRADE_NO, outTradeNo);
		handler.sendMessage(msg);
	}
}
