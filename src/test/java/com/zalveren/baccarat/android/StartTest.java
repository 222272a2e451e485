package com.zalveren.baccarat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
