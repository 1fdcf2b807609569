package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's login request. */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
	}
}
