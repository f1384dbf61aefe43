/*
 * Plays Arm Wrestling, tile 2 and level 3, through Phone on the test thread, reading the game
 * canvas's private fields by name. The first test presses '5' only when the cursor is one past the
 * target slot and, once the meter is full, presses '0' sixteen times to push. It expects at least
 * three pushes and a payout equal to the seconds left. The second test makes every roll 0 and
 * leaves the player idle until pushed out, and expects no payout.
 */
import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: Arm Wrestling, timed presses fill the power meter and '0' presses push. */
public class ArmWrestlingTest {

	@Test
	public void fivePressesOnTheGreenSlotFillTheMeterAndZeroPressesPushToAWin() throws Exception {
		Phone phone = Phone.playing(2);
		assertEquals(3, phone.game.gameCanvas.level);
		int pushes = 0;
		for (int frame = 0; frame < 3000 && phone.get("endPhase") == 0; frame++) {
			// A press counts only in shot state 0 with cursorX minus 1 equal to targetIndex, and
			// each such press must raise powerCounter by exactly one.
			if (phone.get("shotState") == 0 && phone.get("cursorX") - 1 == phone.get("targetIndex")) {
				int presses = phone.get("powerCounter");
				phone.key('5');
				assertEquals(presses + 1, phone.get("powerCounter"));
			}
			if (phone.get("shotState") == 2) {
				assertEquals("the meter is full", 60, phone.get("meterLeft"));
				for (int press = 0; press < 16; press++) {
					phone.key('0');
				}
				int position = phone.get("bonzoPosition");
				// The push must land within 70 frames and move bonzoPosition up by exactly one.
				phone.until("the push", 70, () -> phone.get("shotState") != 2);
				assertEquals(position + 1, phone.get("bonzoPosition"));
				pushes++;
			}
			phone.frame();
		}
		assertTrue(pushes >= 3);
		phone.until("result board", 40, () -> phone.get("endPhase") == 3);
		int payout = phone.get("payout");
		assertTrue(payout > 0);
		assertEquals("the payout is the seconds left", phone.get("timeLeft"), payout);
		phone.key('5');
		phone.frame();
		assertEquals(payout, phone.game.gameCanvas.levelScores[2]);
	}

	@Test
	public void anAttemptLostByBeingPushedOutWithSecondsLeftPaysNothing() throws Exception {
		Phone phone = new Phone();
		phone.toMainMenu();
		phone.openGrid();
		// Every roll comes up 0: Bonzo waits his shortest, so he pushes an idle player out before
		// the clock runs down.
		Field dice = GameCanvas.class.getDeclaredField("random");
		// The Random is swapped after the grid opens and before startGame, so every roll of the
		// attempt uses it.
		dice.setAccessible(true);
		dice.set(phone.game.gameCanvas, new Random() {
			public int nextInt() {
				return 0;
			}
		});
		phone.startGame(2);
		phone.toPlay();
		phone.gameUntil(21, 800);
		// Reaching state 21 with bonzoPosition at -4 is the push-out; timeLeft above 0 shows the
		// clock did not end it.
		assertEquals(-4, phone.get("bonzoPosition"));
		assertTrue("seconds are left", phone.get("timeLeft") > 0);
		phone.frame();
		assertEquals(0, phone.get("payout"));
		assertEquals(0, phone.game.gameCanvas.levelScores[2]);
	}
}
