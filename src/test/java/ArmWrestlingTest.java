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
}
