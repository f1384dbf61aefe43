/*
 * Plays the three Arm Wrestling attempts with no input, then three Strong Arm attempts. It checks
 * that levelScores keeps the best payout of each game and that state 222 leads on to level 4 at
 * attempt 1. After the last attempt, totalScore equals the best Strong Arm payout, and '5' returns
 * to a main menu whose first item reads PLAY AGAIN.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 11: three attempts a game, the best payout of each, the next game, and the scorecard. */
public class ScorecardTest {

	/** Plays one Strong Arm attempt from its prompt: releases of 5, a punch, the board, 5. */
	private static int strongArm(Phone phone, int releases) throws Exception {
		// Each call starts at the attempt's prompt; thirty releases of '5' before the '0' punch
		// are expected to pay at least as much as none.
		phone.fromPrompt();
		for (int release = 0; release < releases; release++) {
			phone.key('5');
		}
		phone.key('0');
		phone.until("result board", 300, () -> phone.get("endPhase") == 3);
		int payout = phone.get("payout");
		phone.key('5');
		phone.frame();
		return payout;
	}

	@Test
	public void threeAttemptsAGameKeepTheBestPayoutThenTheNextGameAndTheScorecardFollow() throws Exception {
		Phone phone = Phone.playing(2);
		GameCanvas games = phone.game.gameCanvas;
		int best = 0;
		for (int attempt = 1; attempt <= 3; attempt++) {
			assertEquals(3, games.level);
			assertEquals(attempt, games.attempt);
			if (attempt > 1) {
				phone.fromPrompt();
			}
			// With no input each attempt runs to result state 21, and one more frame stores its
			// payout.
			phone.gameUntil(21, 1000);
			phone.frame();
			best = Math.max(best, phone.get("payout"));
			assertEquals(best, games.levelScores[2]);
		}
		// After the third attempt the state is 222, and within three frames the next game's
		// instructions, state 2, are shown.
		assertEquals(222, games.state);
		phone.gameUntil(2, 3);
		assertEquals("Strong Arm follows Arm Wrestling", 4, games.level);
		assertEquals(1, games.attempt);
		phone.key('5');

		int weak = strongArm(phone, 0);
		assertEquals(weak, games.levelScores[3]);
		int strong = strongArm(phone, 30);
		assertEquals(strong, games.levelScores[3]);
		strongArm(phone, 0);
		assertEquals("a lower payout keeps the best", strong, games.levelScores[3]);
		// After Strong Arm's third attempt the game canvas is in state 1, where '5' leads back to
		// the main menu.
		assertEquals(1, games.state);
		assertEquals(strong, games.totalScore);

		phone.key('5');
		phone.frame();
		assertEquals(2, Carnival.state);
		assertSame(phone.game.menu, phone.current());
		assertArrayEquals(new String[] { "PLAY AGAIN", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "EXIT" },
		        phone.game.menu.mainMenuItems);
		phone.key(Phone.FIRE);
		// FIRE on PLAY AGAIN opens the grid, state 3.
		phone.menuUntil(3, 2);
	}
}
