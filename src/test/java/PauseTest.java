/*
 * Checks the pause paths during play. POUND freezes the clock and the first duck and paints a
 * PAUSED banner, and a second POUND lets both move again. '*' opens the pause menu at state 100,
 * whose CONTINUE goes back into the same attempt in each of the four games. The main menu's first
 * item also resumes, and UP from CONTINUE ends the MIDlet.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 12: pause, the pause menu, and going back into the attempt. */
public class PauseTest {

	/**
	 * The first entry of targetX is the duck whose x should stand still while paused.
	 */
	private static int duck(Phone phone) {
		return phone.array("targetX")[0];
	}

	@Test
	public void poundPausesWithABannerAndResumes() throws Exception {
		Phone phone = Phone.playing(0);
		phone.frames(5);
		phone.key(Phone.POUND);
		int time = phone.get("timeLeft"), x = duck(phone);
		phone.frames(30);
		assertEquals(time, phone.get("timeLeft"));
		assertEquals(x, duck(phone));
		// Probes pixel 0,110 for the white banner and a 60x20 area at 130,110 for the black text.
		assertTrue("the banner is white", phone.shows(0xFFFFFF, 0, 110, 1, 1));
		assertTrue("PAUSED in black on it", phone.shows(0x000000, 130, 110, 60, 20));
		phone.key(Phone.POUND);
		phone.frames(30);
		assertTrue(phone.get("timeLeft") < time);
		assertTrue(duck(phone) != x);
	}

	/** From play through '*' to the pause menu. */
	private static void toPauseMenu(Phone phone) throws Exception {
		phone.frames(3);
		phone.key(Phone.STAR);
		// Up to four frames are allowed for the switch to the menu canvas at state 100.
		phone.menuUntil(100, 4);
		assertSame(phone.game.menu, phone.current());
		assertEquals("CONTINUE", phone.game.menu.mainMenuItems[0]);
	}

	@Test
	public void continueGoesBackIntoTheAttemptAndItPlaysToItsEndInEveryGame() throws Exception {
		for (int tile = 0; tile < 4; tile++) {
			// A fresh launch for each tile, so every game is checked at attempt 1 with its phase
			// kept across the pause.
			Phone phone = Phone.playing(tile);
			int phase = phone.get("phase");
			toPauseMenu(phone);
			phone.key(Phone.FIRE);
			assertSame(phone.game.gameCanvas, phone.current());
			assertEquals(tile + 1, phone.game.gameCanvas.level);
			assertEquals(1, phone.game.gameCanvas.attempt);
			assertEquals(phase, phone.get("phase"));
			assertFalse((Boolean) Phone.read(phone.game.gameCanvas, "paused"));
			// Strong Arm, tile 3, gets a '0' punch here so that it too can reach endPhase 3 or
			// state 21 within the 1000-frame limit.
			if (tile == 3) {
				phone.key('0');
			}
			phone.until("the attempt's end", 1000,
			        () -> phone.get("endPhase") == 3 || phone.game.gameCanvas.state == 21);
		}
	}

	@Test
	public void mainMenuContinueResumesTheAttemptAndExitEndsTheMidlet() throws Exception {
		Phone phone = Phone.playing(1);
		phone.frames(20);
		int time = phone.get("timeLeft");
		toPauseMenu(phone);
		// Two DOWN presses from CONTINUE pick the item that leads to the main menu at state 2.
		// There, FIRE on the first item goes back into play with the clock where it stopped.
		phone.key(Phone.DOWN);
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		assertEquals(2, Carnival.state);
		phone.frame();
		phone.key(Phone.FIRE);
		assertSame(phone.game.gameCanvas, phone.current());
		assertEquals(time, phone.get("timeLeft"));
		phone.frames(30);
		assertTrue("the clock runs on", phone.get("timeLeft") < time);

		toPauseMenu(phone);
		// UP from CONTINUE wraps to the last item, and FIRE there ends the MIDlet after one frame.
		phone.key(Phone.UP);
		phone.key(Phone.FIRE);
		phone.frame();
		assertNotSame(phone.game, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
