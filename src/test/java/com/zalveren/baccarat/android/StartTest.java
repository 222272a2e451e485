/*
 * Starts the app at its splash activity: one test waits five seconds for the lobby with the guest
 * name and 55,000 coins, the other presses back first and expects nothing started.
 */
package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(StartApp.Runner.class)
public class StartTest {
	StartApp app = new StartApp();

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void splashOpensLobbyWithGuestNameAndChips() throws Exception {
		app.launch(MainActivity.class, null);
		assertTrue(app.current instanceof MainActivity);
		app.run("wait 5");
		assertTrue(app.current instanceof HomeActivity);
		assertEquals("Guest", app.text("player_name"));
		assertEquals("55,000", app.text("amount_coins"));
	}

	@Test
	public void backDuringTheSplashLeavesTheLobbyUnopened() throws Exception {
		app.launch(MainActivity.class, null);
		Activity splash = app.current;
		app.run("back");
		// Idling five seconds lets any start the splash delayed run, so a null next activity shows
		// none was queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
