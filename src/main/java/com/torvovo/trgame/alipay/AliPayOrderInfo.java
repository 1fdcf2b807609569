/*
 * Builds Alipay's order string of quoted key-value pairs joined by "&"; empty defaults avoid
 * printing "null".
 */
package com.torvovo.trgame.alipay;

public class AliPayOrderInfo {

	public String outTradeNo = "";
	public String subject = "";
	public String body = "";
	public String price = "";

	public String getOrderInfo() {
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
	}
}
