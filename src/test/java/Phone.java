import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts Carnival in MicroEmulator's headless launcher as the host starts it, ends its frame loop
 * the way the game ends it, then paints frames and presses keys on the test thread.
 */
final class Phone {
	/**
	 * The negative codes are the emulated device's arrows and fire; 42 and 35 are '*' and '#'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

	final Carnival game;
	final Image screen;
	private final Graphics graphics;

	Phone() throws InterruptedException {
		// The system class loader loads the MIDlet with the test's own classes, so the cast to
		// Carnival and reads of Carnival.state see the same class.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "320", "240", "Carnival" });
		game = (Carnival) MIDletBridge.getCurrentMIDlet();
		// Stops the frame loop, so only the test paints. The 250 ms sleep outlasts one 100 ms
		// wait, so the loop has seen the flag first.
		game.destroyApp(false);
		Thread.sleep(250);
		// Makes sure setCurrent(menu) has taken effect before current() is read.
		flush();
		// Frames are painted off screen at the device size; shows() reads the pixels from here.
		screen = Image.createImage(320, 240);
		graphics = screen.getGraphics();
	}

	/**
	 * Waits until the host has handled every event queued so far, display changes included; once
	 * the MIDlet has ended, nothing handles them.
	 */
	void flush() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		game.display.callSerially(done::countDown);
		// The timeout keeps flush from hanging once the MIDlet has ended; the result of await is
		// ignored.
		done.await(1, TimeUnit.SECONDS);
	}

	Canvas current() {
		return (Canvas) game.display.getCurrent();
	}

	void frame() throws InterruptedException {
		// Paints the current canvas directly instead of waiting for a repaint.
		if (current() == game.menu) {
			game.menu.paint(graphics);
		} else {
			game.gameCanvas.paint(graphics);
		}
		flush();
	}

	void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Paints frames until the condition holds, failing after limit frames. */
	void until(String what, int limit, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < limit; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			frame();
		}
		// One last check after the limit, so a condition met by the final frame still passes.
		assertTrue(what, condition.getAsBoolean());
	}

	void menuUntil(int state, int limit) throws InterruptedException {
		until("menu state " + state, limit, () -> Carnival.state == state);
	}

	void gameUntil(int state, int limit) throws InterruptedException {
		until("game state " + state, limit, () -> game.gameCanvas.state == state);
	}

	void press(int key) throws InterruptedException {
		if (current() == game.menu) {
			game.menu.keyPressed(key);
		} else {
			game.gameCanvas.keyPressed(key);
		}
		flush();
	}

	void release(int key) throws InterruptedException {
		// Only the game canvas gets releases; Strong Arm builds its power from releases of 5.
		if (current() == game.gameCanvas) {
			game.gameCanvas.keyReleased(key);
		}
		flush();
	}

	void key(int key) throws InterruptedException {
		press(key);
		release(key);
	}

	/** Whether the last frame has a pixel of the colour (0xRRGGBB) in the rectangle. */
	boolean shows(int colour, int x, int y, int width, int height) {
		int[] pixels = new int[width * height];
		// getRGB throws if the rectangle reaches outside the 320 by 240 image.
		screen.getRGB(pixels, 0, width, x, y, width, height);
		for (int pixel : pixels) {
			// The mask drops the alpha byte, so the colour is compared as 0xRRGGBB.
			if ((pixel & 0xFFFFFF) == colour) {
				return true;
			}
		}
		return false;
	}

	/** A private field of the game canvas: the games keep their play state there. */
	int get(String name) {
		return (Integer) read(game.gameCanvas, name);
	}

	/** A private array of the game canvas, such as the targets' positions and states. */
	int[] array(String name) {
		return (int[]) read(game.gameCanvas, name);
	}

	static Object read(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			// fail throws, so the return below never runs.
			fail(e.toString());
			return null;
		}
	}

	/** From the start through the sound prompt (sound off) and the intro to the main menu. */
	void toMainMenu() throws InterruptedException {
		menuUntil(1000, 80);
		// POUND declines the sound, then FIRE leaves the intro for the main menu.
		key(POUND);
		key(FIRE);
		menuUntil(2, 3);
	}

	/** From the main menu's first item, START GAME, to the grid of games. */
	void openGrid() throws InterruptedException {
		key(FIRE);
		menuUntil(3, 3);
	}

	/** From the grid to the first game frame of the chosen tile, 0..3; its level is tile + 1. */
	void startGame(int tile) throws InterruptedException {
		int selected = (Integer) read(game.menu, "selectedLevel");
		// The 2x2 grid wraps, so one RIGHT or DOWN flips the column or the row; going from 0 to
		// tile 3 is RIGHT, then DOWN.
		if (selected % 2 != tile % 2) {
			key(RIGHT);
		}
		if (selected / 2 != tile / 2) {
			key(DOWN);
		}
		key(FIRE);
		until("game shown", 4, () -> current() == game.gameCanvas);
	}

	/** From the game's start through its instructions and the "Press5/joystick" prompt into play. */
	void toPlay() throws InterruptedException {
		gameUntil(2, 4);
		key(FIRE);
		fromPrompt();
	}

	/** From an attempt's start through its "Press5/joystick" prompt into play. */
	void fromPrompt() throws InterruptedException {
		until("prompt", 4, () -> get("subPhase") == 10);
		key(FIRE);
		int level = game.gameCanvas.level;
		// Robot Shooter, level 1, plays in phase 3; the other games play in phase 1.
		until("play", 20, () -> get("phase") == (level == 1 ? 3 : 1));
	}

	/** A fresh start, from the launch into play at the chosen game. */
	static Phone playing(int tile) throws InterruptedException {
		Phone phone = new Phone();
		phone.toMainMenu();
		phone.openGrid();
		phone.startGame(tile);
		phone.toPlay();
		return phone;
	}
}
