package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.lang.reflect.Field;

/** Stand-in for the WeChat SDK and app: logs each sent request under the tag WXAPI and never answers. */
public class IWXAPI {
	private final Context context;
	private String appId;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		// Where the WeChat SDK hands the request to the WeChat app, this only logs the app id and
		// the request's public fields.
		Log.d("WXAPI", appId + " " + describe(req));
		return true;
	}

	private static String describe(Object o) {
		if (o instanceof byte[]) {
			return ((byte[]) o).length + " bytes";
		}
		if (o == null || !o.getClass().getName().startsWith("com.tencent")) {
			return String.valueOf(o);
		}
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
		try {
			for (Field f : o.getClass().getFields()) {
				sb.append(' ').append(f.getName()).append('=').append(describe(f.get(o)));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return sb.append(" }").toString();
	}
}
