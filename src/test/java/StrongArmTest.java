/*
 * Plays one Strong Arm attempt. Each release of '5' adds 8 to powerCounter, which loses 6 every
 * third frame and stops at 204. The '0' punch lands at the cursor plus 7 across and 87 down, the
 * height is 1200*(hitZone+1)/5, and the payout is (height+24)*170/1200.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: Strong Arm, power from releases of 5 and a punch with 0 where the bat is. */
public class StrongArmTest {

	@Test
	public void releasesBuildPowerThatDecaysAndThePunchSendsTheRobotUp() throws Exception {
		Phone phone = Phone.playing(3);
		assertEquals(4, phone.game.gameCanvas.level);
		phone.key('5');
		phone.key('5');
		// Two releases give 16.
		assertEquals(16, phone.get("powerCounter"));
		phone.frames(3);
		assertEquals("power decays by 6 every third frame", 10, phone.get("powerCounter"));
		for (int release = 0; release < 30; release++) {
			phone.key('5');
		}
		assertEquals("power stops at 204", 204, phone.get("powerCounter"));

		phone.key('0');
		int x = phone.get("cursorX"), y = phone.get("cursorY");
		phone.frame();
		assertEquals("the bat stands still", x, phone.get("cursorX"));
		assertEquals(x + 7, phone.get("impactX"));
		assertEquals(y + 87, phone.get("impactY"));
		phone.frame();
		int height = phone.get("score");
		assertEquals(1200 * (phone.get("hitZone") + 1) / 5, height);
		phone.until("the robot's climb", 200, () -> phone.get("shotState") == 4);
		assertEquals(height, phone.get("climbOffset"));
		int payout = phone.get("payout");
		// For example, hitZone 4 gives a height of 1200 and a payout of 1224*170/1200 = 173 in
		// integer division.
		assertEquals((height + 24) * 170 / 1200, payout);
		assertTrue(payout > 0);
		phone.until("result board", 40, () -> phone.get("endPhase") == 3);
		phone.key('5');
		phone.frame();
		assertEquals(payout, phone.game.gameCanvas.levelScores[3]);
	}
}
