/*
 * Plays one Whack-A-Robot attempt. It waits for a hole in state 1 and strikes it with key '1' plus
 * that hole's index, expecting one mallet fewer and score 10. A strike on hole 0 while it is empty
 * costs a mallet and scores nothing. Two strikes with one hit give accuracy 50 and payout 5.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 8: Whack-A-Robot, keys 1 to 6 strike the six holes. */
public class WhackTest {

	private static int[] robots(Phone phone) {
		return phone.array("targetStates");
	}

	@Test
	public void aStrikeOnARaisedRobotScoresAndEveryStrikeCostsAMallet() throws Exception {
		Phone phone = Phone.playing(1);
		assertEquals(2, phone.game.gameCanvas.level);
		// A one-element array lets the lambda hand the found hole index back out.
		int[] hole = new int[1];
		phone.until("a robot rising", 100, () -> {
			for (hole[0] = 0; hole[0] < 6; hole[0]++) {
				if (robots(phone)[hole[0]] == 1) {
					return true;
				}
			}
			return false;
		});
		// '1' plus the index maps holes 0..5 to keys '1'..'6'.
		phone.key('1' + hole[0]);
		assertEquals(49, phone.get("ammo"));
		phone.frames(3);
		assertEquals(10, phone.get("score"));

		// Waits for hole 0 to be empty with shotState 0 and its timer more than 3 above its
		// targetY before the strike.
		phone.until("a hole empty for a while", 200, () -> robots(phone)[0] == 0 && phone.get("shotState") == 0
		        && phone.array("targetTimers")[0] - phone.array("targetY")[0] > 3);
		phone.key('1');
		phone.frames(2);
		assertEquals("a strike on an empty hole misses", 10, phone.get("score"));
		assertEquals(48, phone.get("ammo"));

		phone.until("result board", 700, () -> phone.get("endPhase") == 3);
		assertEquals(2, phone.get("shotsFired"));
		assertEquals(50, phone.get("accuracy"));
		assertEquals(5, phone.get("payout"));
		phone.key('5');
		phone.frame();
		assertEquals(5, phone.game.gameCanvas.levelScores[1]);
	}
}
