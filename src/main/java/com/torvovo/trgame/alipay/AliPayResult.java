/*
 * Parses Alipay's raw result of the form key={value} joined by ";". Success means resultStatus
 * 9000 or 8000, e.g. "resultStatus={9000};memo={};result={x}" gives succeed true and message
 * "succeed".
 */
package com.torvovo.trgame.alipay;

public class AliPayResult {

	public String resultStatus = "";
	public String result = "";
	public String memo = "";

	private String resultStatusMsg = "";
	private boolean succeed = false;

	public AliPayResult(String rawResult) {
		try {
			String[] resultParams = rawResult.split(";");
			for (String resultParam : resultParams) {

				if (resultParam.startsWith("resultStatus")) {
					resultStatus = getValue(resultParam, "resultStatus");
				}
				// Matches "result=" rather than "result" because "resultStatus" also starts with
				// "result".
				if (resultParam.startsWith("result=")) {
					result = getValue(resultParam, "result");
				}
				if (resultParam.startsWith("memo")) {
					memo = getValue(resultParam, "memo");
				}
			}
			// Any other status, or a missing one left as "", gives "failed".
			if (resultStatus != null
					&& (resultStatus.equals("9000") || resultStatus
							.equals("8000"))) {
				succeed = true;
				resultStatusMsg = "succeed";
			} else {
				succeed = false;
				resultStatusMsg = "failed";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	public String getResultStatusMsg() {
		return resultStatusMsg;
	}

	/** The text between keyName={ and the last } of param. */
	private String getValue(String param, String keyName) {
		String prefix = keyName + "={";
		return param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}
