package com.torvovo.trgame.alipay;

import android.app.Activity;
import android.os.Handler;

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
		String payInfo = order.getOrderInfo() + "&notify_url=\"" + notify_url + "\"";
		new Thread(new AliPayAPI$1(activity, payInfo, out_trade_no, mHandler)).start();
	}
}
