package com.tendcloud.tenddata;

import android.app.Activity;

/** Stand-in for the TalkingData analytics service: it records nothing. */
public class TalkingDataGA {
	public static void onResume(Activity activity) {}

	public static void onPause(Activity activity) {}
}
