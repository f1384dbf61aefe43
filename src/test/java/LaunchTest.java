/*
 * Drives a fresh launch on a 320x240 headless screen through the loading states 1001 and 1000, the
 * sound prompt, to the main menu. '*' answers yes and starts the intro music, then FIRE moves
 * through state 11112 to the main menu at state 2. The right soft key, -7, answers no and leaves
 * the player realized but not started.
 */
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the loading bars, the sound prompt, the intro and the main menu. */
public class LaunchTest {

	@Test
	public void starLeadsThroughTheIntroToTheMainMenuWithMusic() throws Exception {
		Phone phone = new Phone();
		assertSame(phone.game.menu, phone.current());
		assertEquals(320, phone.game.screenWidth);
		assertEquals(240, phone.game.screenHeight);
		phone.menuUntil(1001, 40);
		phone.menuUntil(1000, 40);
		phone.frame();
		// The yes label is looked for in a 50x20 area at the lower left, where one frame at state
		// 1000 has painted it.
		assertTrue("YES(*) in white on the black bar", phone.shows(0xFFFFFF, 10, 220, 50, 20));
		phone.key(Phone.STAR);
		assertEquals(1, Carnival.state);
		assertEquals("SOUND ON", phone.game.menu.mainMenuItems[2]);
		assertEquals(Player.STARTED, phone.game.midiPlayer.getState());
		phone.frame();
		phone.key(Phone.FIRE);
		assertEquals(11112, Carnival.state);
		// A single frame is enough to move from the intro's state 11112 on to the main menu.
		phone.frame();
		assertEquals(2, Carnival.state);
		assertArrayEquals(new String[] { "START GAME", "INSTRUCTIONS", "SOUND ON", "TOP SCORE", "EXIT" },
		        phone.game.menu.mainMenuItems);
	}

	@Test
	public void rightSoftKeyLeavesTheSoundOff() throws Exception {
		Phone phone = new Phone();
		phone.menuUntil(1000, 80);
		phone.key(-7);
		assertEquals(1, Carnival.state);
		assertEquals("SOUND OFF", phone.game.menu.mainMenuItems[2]);
		assertNotNull(phone.game.midiPlayer);
		assertEquals(Player.REALIZED, phone.game.midiPlayer.getState());
	}
}
