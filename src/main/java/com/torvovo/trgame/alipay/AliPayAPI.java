/*
 * Starts an Alipay payment without blocking the caller. It builds the order string from
 * AliPayOrderInfo plus notify_url and runs the blocking PayTask.pay on a new thread. The raw
 * result and the trade number are then posted to the given handler as an RQF_PAY message under the
 * MSG_KEY_* keys.
 */
package com.torvovo.trgame.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AliPayAPI {

	private static final String TAG = "AliPayAPI";

	public static final int RQF_PAY = 1;

	public static final String MSG_KEY_RESULT = "AliPayResult";
	public static final String MSG_KEY_OUT_TRADE_NO = "AliPayOutTradeNo";
	
	/**
	 * Returns at once; the result comes back through mHandler.
	 */
	public static void startAlipay(Activity activity,
			Handler mHandler, String goodName, String desc,
			String price, String out_trade_no,
			String notify_url) {
		AliPayOrderInfo order = new AliPayOrderInfo();
		order.outTradeNo = out_trade_no;
		order.subject = goodName;
		order.body = desc;
		order.price = price;
		// E.g. out_trade_no="A1"&subject="S"&body="B"&total_fee="1.00"&notify_url="u".
		String payInfo = order.getOrderInfo() + "&notify_url=\"" + notify_url + "\"";
		new Thread(new PayRunnable(activity, payInfo, out_trade_no, mHandler)).start();
	}

	static final class PayRunnable implements Runnable {
		final Activity activity;
		final String payInfo;
		final String outTradeNo;
		final Handler handler;

		PayRunnable(Activity activity, String payInfo, String outTradeNo, Handler handler) {
			this.activity = activity;
			this.payInfo = payInfo;
			this.outTradeNo = outTradeNo;
			this.handler = handler;
		}
		
		public void run() {
			Message msg = handler.obtainMessage(AliPayAPI.RQF_PAY);
			// pay blocks until the Alipay flow finishes, which is why this runs off the caller's
			// thread.
			msg.getData().putString(AliPayAPI.MSG_KEY_RESULT, new PayTask(activity).pay(payInfo));
			msg.getData().putString(AliPayAPI.MSG_KEY_OUT_TRADE_NO, outTradeNo);
			// Delivered on the handler's looper, so the receiver handles it on that thread, not on
			// this worker.
			handler.sendMessage(msg);
		}
	}
}
