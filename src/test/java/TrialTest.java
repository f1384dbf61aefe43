/*
 * Moves around the 2x2 grid of games with the arrows and with '2', '4', '6' and '8', and counts
 * starts. Each of seven starts raises playCount both in memory and in the stored record. The
 * eighth FIRE on the grid goes to state 7777 on the menu canvas instead of a game, with codeIndex
 * wrapping through 0..2.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 6: the game grid, and the seven counted starts of the trial. */
public class TrialTest {

	@Test
	public void arrowsMoveAroundTheGridOfFourGames() throws Exception {
		Phone phone = new Phone();
		phone.toMainMenu();
		phone.openGrid();
		// Tiles 0 and 1 form the top row and 2 and 3 the bottom. A second move along the same axis
		// goes back, as '4' from 0 gives 1.
		int[][] moves = { { Phone.RIGHT, 1 }, { Phone.DOWN, 3 }, { Phone.LEFT, 2 }, { Phone.UP, 0 },
		        { '4', 1 }, { '6', 0 }, { '2', 2 }, { '8', 0 } };
		for (int[] move : moves) {
			phone.key(move[0]);
			assertEquals(move[1], Phone.read(phone.game.menu, "selectedLevel"));
		}
	}

	@Test
	public void sevenStartsAreCountedAndSavedAndTheEighthShowsActivation() throws Exception {
		Phone phone = new Phone();
		phone.toMainMenu();
		phone.openGrid();
		for (int start = 1; start <= 7; start++) {
			// start % 4 cycles through tiles 1, 2, 3, 0, 1, 2, 3; each attempt leaves through '*'
			// and the pause menu's second item back to the grid.
			phone.startGame(start % 4);
			assertEquals(start, phone.game.licence.playCount);
			assertEquals(start, new Licence().playCount);
			assertEquals(start % 4 + 1, phone.game.gameCanvas.level);
			phone.toPlay();
			phone.key(Phone.STAR);
			phone.menuUntil(100, 4);
			phone.key(Phone.DOWN);
			phone.key(Phone.FIRE);
			phone.menuUntil(3, 2);
		}
		phone.key(Phone.FIRE);
		assertEquals(7777, Carnival.state);
		assertSame(phone.game.menu, phone.current());
		assertEquals(7, new Licence().playCount);
		// DOWN from 2 wraps to 0 and UP from 0 wraps to 2.
		int[][] moves = { { Phone.DOWN, 1 }, { Phone.DOWN, 2 }, { Phone.DOWN, 0 }, { Phone.UP, 2 } };
		for (int[] move : moves) {
			phone.key(move[0]);
			phone.frame();
			assertEquals(move[1], Phone.read(phone.game.menu, "codeIndex"));
		}
		assertEquals(7777, Carnival.state);
	}
}
