package com.torvovo.trgame.alipay;

import android.app.Activity;
import android.os.Handler;

public class AliPayAPI {

	private static final String TAG = "AliPayAPI";

	public static final int RQF_PAY = 1;

	public static final String MSG_KEY_RESULT = "AliPayResult";
	public static final String MSG_KEY_OUT_TRADE_NO = "AliPayOutTradeNo";
	
	/**
	 * Returns nothing; any result has to come back through mHandler.
	 */
	public native static void startAlipay(Activity activity,
			Handler mHandler, String goodName, String desc,
			String price, String out_trade_no,
			String notify_url);
}
