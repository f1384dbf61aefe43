/*
 * Each test starts at the main menu with the sound off and moves the selection with DOWN, reading
 * the private mainMenuIndex. The tests cover the wrapping of the five items, the sound item's
 * toggle and volume steps, paging through the instructions, the top score table, and EXIT. EXIT
 * must save the licence and end the frame loop.
 */
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Jobs 2 to 5: the main menu, the instruction pages, the top score table and EXIT. */
public class MenuTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = new Phone();
		phone.toMainMenu();
	}

	/**
	 * Read by reflection, so the test fails at once if the field is renamed.
	 */
	private int selected() {
		return (Integer) Phone.read(phone.game.menu, "mainMenuIndex");
	}

	/**
	 * Relies on wrapping: DOWN alone reaches any item 0..4 from wherever the selection stands.
	 */
	private void select(int item) throws Exception {
		while (selected() != item) {
			phone.key(Phone.DOWN);
		}
	}

	@Test
	public void selectionWrapsAndTheSoundItemTogglesMusicAndStepsTheVolume() throws Exception {
		phone.key(Phone.UP);
		assertEquals(4, selected());
		phone.key(Phone.DOWN);
		assertEquals(0, selected());
		// '8' moves down like DOWN, so two presses from item 0 land on item 2, the sound item.
		phone.key('8');
		phone.key('8');
		assertEquals(2, selected());
		phone.key(Phone.FIRE);
		assertEquals("SOUND ON", phone.game.menu.mainMenuItems[2]);
		assertEquals(Player.STARTED, phone.game.midiPlayer.getState());
		phone.key(Phone.FIRE);
		assertEquals("SOUND OFF", phone.game.menu.mainMenuItems[2]);
		assertNotEquals(Player.STARTED, phone.game.midiPlayer.getState());
		// Toggling the music leaves the volume step at 5, and RIGHT at the top step must not go
		// past 5.
		assertEquals(5, phone.game.soundLevel);
		phone.key(Phone.RIGHT);
		assertEquals(5, phone.game.soundLevel);
		// Each '4' lowers the step by one, from 4 down to 0, and LEFT at 0 keeps it at 0.
		for (int step = 4; step >= 0; step--) {
			phone.key('4');
			assertEquals(step, phone.game.soundLevel);
		}
		phone.key(Phone.LEFT);
		assertEquals(0, phone.game.soundLevel);
		phone.key('6');
		assertEquals(1, phone.game.soundLevel);
		// '2' moves the selection up to item 1, so RIGHT there must leave the step at 1.
		phone.key('2');
		phone.key(Phone.RIGHT);
		assertEquals("the volume steps only on the SOUND item", 1, phone.game.soundLevel);
	}

	@Test
	public void instructionsOpenEachGamesPagesAndPageThroughThem() throws Exception {
		select(1);
		phone.key(Phone.FIRE);
		assertEquals(21, Carnival.state);
		phone.key(Phone.UP);
		phone.key(Phone.FIRE);
		// The chosen entry's digit follows 21: UP from entry 0 wraps to entry 3 and gives 213,
		// while DOWN gives entry 1 and 211.
		assertEquals("up from the first game wraps to Strong Arm", 213, Carnival.state);
		phone.frame();
		assertTrue("page 1 of 2 shows only the down arrow", downArrow() && !upArrow());
		phone.key('8');
		// '8' and DOWN both page down, yet pageIndex stays at 2, the last page.
		phone.key(Phone.DOWN);
		phone.frame();
		assertEquals("paging stops at the last page", 2, phone.game.menu.pageIndex);
		assertTrue("the last page shows only the up arrow", upArrow() && !downArrow());
		phone.key('2');
		phone.frame();
		assertEquals(1, phone.game.menu.pageIndex);
		phone.key(Phone.POUND);
		assertEquals(2, Carnival.state);
		select(1);
		phone.key(Phone.FIRE);
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		assertEquals(211, Carnival.state);
		// FIRE on this page also returns to the main menu, as POUND did above.
		phone.key(Phone.FIRE);
		assertEquals(2, Carnival.state);
	}

	/**
	 * The arrows are found by white pixels near the bottom centre: a 9-pixel row at y 215 for the
	 * down arrow, and a row at y 214 plus a tip at 160,210 for the up arrow.
	 */
	private boolean downArrow() {
		return phone.shows(0xFFFFFF, 156, 215, 9, 1);
	}

	private boolean upArrow() {
		return phone.shows(0xFFFFFF, 156, 214, 9, 1) && phone.shows(0xFFFFFF, 160, 210, 1, 1);
	}

	@Test
	public void topScoreShowsTheTableAndPoundGoesBack() throws Exception {
		select(3);
		phone.key(Phone.FIRE);
		assertEquals(23, Carnival.state);
		phone.frame();
		// After one frame at state 23, the table holds six entries.
		assertEquals(6, phone.game.menu.topScores.length);
		phone.key(Phone.POUND);
		assertEquals(2, Carnival.state);
	}

	@Test
	public void exitSavesTheLicenceAndEndsTheMidlet() throws Exception {
		// The saved record must hold this count afterwards, since a new Licence reads it back from
		// the store.
		phone.game.licence.launchCount = 3;
		select(4);
		phone.key(Phone.FIRE);
		assertEquals(26, Carnival.state);
		phone.frame();
		assertEquals(3, new Licence().launchCount);
		// After EXIT and one frame, the emulator no longer holds this MIDlet as current and
		// running is false.
		assertNotSame(phone.game, org.microemu.MIDletBridge.getCurrentMIDlet());
		assertFalse((Boolean) Phone.read(phone.game, "running"));
	}
}
