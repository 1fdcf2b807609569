package com.torvovo.trgame;

import android.app.Application;

public class TRApplication extends Application{

	/**
	 * Application startup is implemented natively; this class adds no Java startup code.
	 */
	public native void onCreate();
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
