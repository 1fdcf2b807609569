/*
 * Launches TRGame with the app's own launch intent and checks the lifecycle: TRApplication is the
 * application, TRGame.instance is the live activity until destroy clears it, and the first 'game'
 * log line is nativeInit.
 */
package com.torvovo.trgame;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: launches the game as the launcher does and prints the Android log. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchReachesTheGameAndDestroyClearsIt() {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<TRGame> game = Robolectric.buildActivity(TRGame.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		assertTrue(app instanceof TRApplication);
		assertSame(game.get(), TRGame.instance);
		assertEquals("nativeInit", ShadowLog.getLogsForTag("game").get(0).msg);
		game.pause().stop().destroy();
		assertNull(TRGame.instance);
		// Counts every line under this tag across setup and teardown, so any added or removed one
		// there fails the test.
		assertEquals(2, ShadowLog.getLogsForTag("TRGAMECocos2dx").size());
	}
}
