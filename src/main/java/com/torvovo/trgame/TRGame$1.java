package com.torvovo.trgame;

final class TRGame$1 implements java.lang.Runnable {

	/**
	 * run is native; the thread it runs on is set by whoever posts it.
	 */
	public native void run();
}
