package com.torvovo.trgame;

import android.app.AlertDialog;

final class TRGame$1 implements java.lang.Runnable {

	/**
	 * Shows the exit dialog; must run on the UI thread, and TRGame.instance is its context.
	 */
	public void run() {
		new AlertDialog.Builder(TRGame.instance)
			.setMessage("确定要退出游戏吗？")
			.setPositiveButton("退出", (dialog, which) -> TRGame.instance.finish())
			.setNegativeButton("取消", null)
			.show();
	}
}
