/*
 * Plays one Robot Shooter attempt, tile 0. It pages the instructions with '8' and '2', starts with
 * '5', moves the crosshair right and shoots the first duck once, then waits out the 60-second
 * clock. One hit from one shot gives score 10, accuracy 100 and payout 10. That payout is kept as
 * the game's score when '5' closes the board, and the attempt count moves to 2.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 7: Robot Shooter, from its instructions through play to the result board. */
public class RobotShooterTest {

	@Test
	public void aHitScoresTenAndTheBoardPaysScoreTimesAccuracy() throws Exception {
		Phone phone = new Phone();
		phone.toMainMenu();
		phone.openGrid();
		phone.startGame(0);
		phone.gameUntil(2, 4);
		phone.frame();
		phone.key('8');
		phone.frame();
		assertEquals("the instructions page on", 2, phone.game.menu.pageIndex);
		phone.key('2');
		phone.frame();
		assertEquals(1, phone.game.menu.pageIndex);
		phone.key('5');
		phone.fromPrompt();
		assertEquals(50, phone.get("ammo"));
		assertEquals(60, phone.get("timeLeft"));

		// Past the middle of the screen the duck flying right is always hittable.
		phone.press('6');
		// Six frames of holding '6' and one frame after the release leave cursorX at 208.
		phone.frames(6);
		phone.release('6');
		phone.frame();
		assertEquals(208, phone.get("cursorX"));
		// The shot is fired only once the first duck's x reaches 175 or more.
		phone.until("duck in the sights", 100, () -> phone.array("targetX")[0] >= 175);
		phone.key('5');
		phone.frame();
		assertEquals(10, phone.get("score"));
		assertEquals(49, phone.get("ammo"));

		phone.until("result board", 700, () -> phone.get("endPhase") == 3);
		assertEquals(0, phone.get("timeLeft"));
		assertEquals(100, phone.get("accuracy"));
		assertEquals(10, phone.get("payout"));
		phone.key('5');
		assertEquals(21, phone.game.gameCanvas.state);
		phone.frame();
		assertEquals(10, phone.game.gameCanvas.levelScores[0]);
		assertEquals(2, phone.game.gameCanvas.attempt);
	}
}
