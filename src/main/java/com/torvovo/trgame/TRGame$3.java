package com.torvovo.trgame;

import android.widget.Toast;

final class TRGame$3 implements java.lang.Runnable
{
	public void run()
	{
		// Same WeChat-unavailable message as TRGame$2; keep the two in step.
		Toast.makeText(TRGame.instance, "微信不可用，请选择其他登陆方式", Toast.LENGTH_LONG).show();
	}
}
