package com.torvovo.trgame;

import android.widget.Toast;

final class TRGame$2 implements java.lang.Runnable
{
	public void run()
	{
		// Must run on the UI thread, and TRGame.instance is the toast context.
		Toast.makeText(TRGame.instance, "微信不可用，请选择其他登陆方式", Toast.LENGTH_LONG).show();
	}
}
