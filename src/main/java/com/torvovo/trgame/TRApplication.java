package com.torvovo.trgame;

import android.app.Application;

public class TRApplication extends Application{

	/**
	 * This class adds no Java startup code of its own.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
