/*
 * Runs the game's menu screens by switching on the shared static Carnival.state. The paint method
 * draws the screen that the state names. It also handles one-shot transition states that load
 * resources, rewrite menu labels and hand the display to another screen, while keyPressed and
 * onSelect move between states. Startup goes through a loading bar, loading art, a sound prompt
 * and the intro before the main menu, and the level grid leads through a play-count check to
 * setting up the game canvas. Paged text is drawn by drawPagedText from pageIndex, which the key
 * handlers move and onSelect resets.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MenuCanvas extends Canvas {

	Carnival game;
	int unusedCounter;
	/**
	 * Number of pages in the text last passed to drawPagedText, recomputed on every call.
	 */
	private int pageCount;
	/**
	 * Cell of the 2x2 game grid in state 3: 0 and 1 are the top row, 2 and 3 the bottom row; its
	 * value plus one becomes the game canvas level.
	 */
	private int selectedLevel;
	private int instructionIndex;
	private Image loadingImage;
	private Image soundImage;
	private Image introImage;
	private Image menuBackground;
	private Image menuTitle;
	private Image handImage;
	private Image levelsImage;
	private Image selectedImage;
	private Image buttonImage;
	private Image selectedButtonImage;
	private Image loadingBarImage;
	/**
	 * One-based page shown by drawPagedText; keys may push it past either end or to 0, and drawing
	 * clamps it back into 1..pageCount.
	 */
	public int pageIndex;
	/**
	 * Loading bar width in pixels, 0 to 120; as a byte it stays in range because every counting
	 * state resets it at 120, below the byte limit of 127.
	 */
	private byte progress;
	String[] playerInitials;
	/**
	 * Five ranked scores plus slot 5, which receives the current total when the submit prompt is
	 * left with #; only indices 0 to 4 are drawn.
	 */
	int[] topScores;
	/**
	 * Entry 0 is relabelled START GAME, PLAY AGAIN or CONTINUE and its label decides what
	 * selecting it does; entry 2 holds the sound setting as the text SOUND ON or SOUND OFF, which
	 * other methods compare against.
	 */
	String[] mainMenuItems;
	private String[] pauseMenuItems;
	String[] gameNames;
	String[] textLines;
	private int mainMenuIndex;
	private int pauseMenuIndex;
	/**
	 * Set to 0 on return to the menus and to 2 when play starts; the top score table is drawn only
	 * while it is 0.
	 */
	int subState;
	/**
	 * Letter index stepped in state 99999, kept in 0 to 25 and wrapping at both ends.
	 */
	private int letterIndex;
	/**
	 * Which of the three boxes on the activation screen is highlighted, 0 to 2.
	 */
	private int codeIndex;

	public MenuCanvas(Carnival carnival) {
		playerInitials = (new String[] { "A", "B", "C", "D", "E", "F" });
		topScores = new int[6];
		mainMenuItems = (new String[] { "START GAME", "INSTRUCTIONS", "SOUND OFF", "TOP SCORE", "EXIT" });
		pauseMenuItems = (new String[] { "CONTINUE", "NEW GAME", "MAIN MENU", "EXIT" });
		gameNames = (new String[] { "Robot Shooter", "Whack A Robot", "Arm Wrestling", "Strong Arm" });
		game = carnival;
		// All loads share one try block, so a failing image leaves it and every image after it
		// null; the menu background, title and selection images are loaded later by
		// loadMenuResources or state 11112.
		try {
			loadingImage = Image.createImage("/loading.png");
			soundImage = Image.createImage("/sound.png");
			introImage = Image.createImage("/imgintro.png");
			handImage = Image.createImage("/imghand.png");
			levelsImage = Image.createImage("/imglevels.png");
			Image.createImage("/vol0.png");
			Image.createImage("/vol1.png");
			loadingBarImage = Image.createImage("/loading1.png");
			buttonImage = Image.createImage("/btn0.png");
			selectedButtonImage = Image.createImage("/btn1.png");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Stops the music and drops the startup loading image before a garbage collection; any
	 * exception from stop is swallowed.
	 */
	public final void releaseResources() {
		try {
			game.midiPlayer.stop();
		} catch (Exception exception) {
		}
		loadingImage = null;
		System.gc();
	}

	/**
	 * Swaps the game canvas resources for the menu's: the game canvas unloads first, the shared
	 * MIDI player is replaced by one playing the intro tune, and then the menu images are
	 * reloaded.
	 */
	private void loadMenuResources() {
		game.gameCanvas.unloadResources();
		Player previousPlayer = game.midiPlayer;
		InputStream previousStream = game.midiStream;
		// The new player is created and realized before the old one is closed, and an IOException
		// or MediaException skips both the closing and the volume control update.
		try {
			game.midiStream = getClass().getResourceAsStream("/intro.mid");
			game.midiPlayer = Manager.createPlayer(game.midiStream, "audio/midi");
			game.midiPlayer.realize();
			// The player and stream it replaces are closed, and the volume keys move to it.
			previousPlayer.close();
			previousStream.close();
			game.volumeGauge = (VolumeControl) game.midiPlayer.getControl("VolumeControl");
		} catch (IOException exception) {
			System.out.println("" + exception);
		} catch (MediaException exception) {
			exception.printStackTrace();
		}
		// Images load in their own try block, so a media failure above still leaves the menu
		// images loaded.
		try {
			menuBackground = Image.createImage("/menubg.png");
			menuTitle = Image.createImage("/menutitle.png");
			handImage = Image.createImage("/imghand.png");
			levelsImage = Image.createImage("/imglevels.png");
			selectedImage = Image.createImage("/imgselected.png");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
    public final void paint(Graphics graphics) {
		// A fixed 320 by 240 area is always cleared before the state's own drawing.
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 320, 240);
		// Several cases change the state as they draw, so the screen that appears next depends on
		// paint being called again.
		switch (Carnival.state) {
		default:
			break;

		case 0:
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			// Anchor 3 is HCENTER|VCENTER, so the image is centred on the screen.
			graphics.drawImage(loadingImage, game.screenWidth / 2, game.screenHeight / 2, 3);
			graphics.setColor(255, 0, 0);
			graphics.fillRect((game.screenWidth / 2) - 60, game.screenHeight - 20, progress, 10);
			graphics.setColor(0, 0, 0);
			graphics.drawRect((game.screenWidth / 2) - 60, (game.screenHeight - 21), 120, 11);
			// Each paint widens the bar by 4, so after 30 paints it reaches 120, the width of the
			// outline, and startup moves on to state 1001.
			progress += 4;
			if (progress >= 120) {
				progress = 0;
				Carnival.state = 1001;
			}
			break;

		case 13:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(menuBackground, game.screenWidth / 2, game.screenHeight / 2, 3);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 68, 17);
			textLines = (new String[] { "Submit your score to", "compete with gamers", "all round the globe.",
			        "(This feature will", "depend on carrier", "networks and handset", "compatibility.)" });
			drawPagedText(graphics, textLines, 90, 10, 12);
			game.fontRenderer.drawText(graphics, "No(#)", game.screenWidth - 25, game.screenHeight - 20, 24);
			game.fontRenderer.drawText(graphics, "Yes(*)", 35, game.screenHeight - 20, 20);
			break;

		case 23:
			if (subState == 0) {
				graphics.drawImage(menuBackground, 0, 0, 20);
				graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
				int y = 130;
				game.fontRenderer.drawText(graphics, "TOP SCORE", game.screenWidth / 2, 80, 17);
				game.fontRenderer.drawText(graphics, "Top 5", 90, 105, 20);
				game.fontRenderer.drawText(graphics, "Score", 185, 105, 20);
				// The loop runs topScores.length - 1 times, so the five ranked scores print at y
				// 130 to 210 and slot 5 stays hidden.
				for (int i = 0; i < topScores.length - 1; i++) {
					graphics.setColor(255, 255, 255);
					graphics.drawLine(70, y - 3, (game.screenWidth - 20) - 50, y - 3);
					game.fontRenderer.drawText(graphics, "" + (i + 1), 105, y - 4, 20);
					game.fontRenderer.drawText(graphics, "" + topScores[i], 195,
					        y - 4, 20);
					y += 20;
				}

			}
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 60, game.screenHeight - 20, 20);
			break;

		// States 15 to 19 and 9999 are one-shot returns from play: each shows LOADING, reloads
		// menu resources, sets the label of main menu entry 0, picks the next menu state and hands
		// the display to game.menu. Coming from a pause, entry 0 becomes CONTINUE and the pause
		// menu opens with its first item selected, without stopping the music first.
		case 15:
			drawLoadingScreen(graphics);
			loadMenuResources();
			mainMenuItems[0] = "CONTINUE";
			pauseMenuIndex = 0;
			Carnival.state = 100;
			subState = 0;
			game.display.setCurrent(game.menu);
			break;

		case 16:
			drawLoadingScreen(graphics);
			releaseResources();
			loadMenuResources();
			mainMenuItems[0] = "PLAY AGAIN";
			Carnival.state = 13;
			subState = 0;
			game.display.setCurrent(game.menu);
			break;

		// Here resources are swapped before the loading text is drawn; the other return states
		// draw it first.
		case 17:
			releaseResources();
			loadMenuResources();
			drawLoadingScreen(graphics);
			mainMenuItems[0] = "PLAY AGAIN";
			subState = 0;
			Carnival.state = 9;
			game.display.setCurrent(game.menu);
			break;

		case 18:
			drawLoadingScreen(graphics);
			releaseResources();
			loadMenuResources();
			mainMenuItems[0] = "PLAY AGAIN";
			subState = 0;
			Carnival.state = 10;
			game.display.setCurrent(game.menu);
			break;

		case 19:
			drawLoadingScreen(graphics);
			releaseResources();
			loadMenuResources();
			mainMenuItems[0] = "PLAY AGAIN";
			subState = 0;
			Carnival.state = 13;
			game.display.setCurrent(game.menu);
			break;

		case 20:
			// State 20 passes straight on to the level grid, state 3.
			Carnival.state = 3;
			break;

		case 1:
			// The intro image is reloaded if state 11112 has nulled it.
			if (introImage == null)
				try {
					introImage = Image.createImage("/imgintro.png");
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			graphics.drawImage(introImage, 0, 0, 20);
			break;

		case 7777:
			// Activation screen shown once the trial plays are used up
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 320, 240);
			graphics.setColor(255, 0, 0);
			// Only the box at codeIndex is filled red; all three boxes get white outlines after
			// the text.
			switch (codeIndex) {
			case 0:
				graphics.fillRect(5, 10, game.screenWidth - 10, 60);
				break;

			case 1:
				graphics.fillRect(5, 90, game.screenWidth - 10, 60);
				break;

			case 2:
				graphics.fillRect(5, 170, game.screenWidth - 10, 20);
				break;
			}
			game.fontRenderer.drawText(graphics, "Thoi gian su dung da het,", game.screenWidth / 2, 25, 17);
			game.fontRenderer.drawText(graphics, "de choi tiep hay bam vao", game.screenWidth / 2, 35, 17);
			game.fontRenderer.drawText(graphics, "day de gui tin nhan kich,", game.screenWidth / 2, 45, 17);
			game.fontRenderer.drawText(graphics, "hoat.", game.screenWidth / 2, 55, 17);
			game.fontRenderer.drawText(graphics, "Nhap ma so vao day de tiep", game.screenWidth / 2, 95, 17);
			game.fontRenderer.drawText(graphics, "tuc choi", game.screenWidth / 2, 105, 17);
			game.fontRenderer.drawText(graphics, "Thoat", game.screenWidth / 2, 155, 17);
			graphics.setColor(255, 255, 255);
			graphics.drawRect(5, 10, game.screenWidth - 10, 60);
			graphics.drawRect(5, 90, game.screenWidth - 10, 60);
			graphics.drawRect(5, 170, game.screenWidth - 10, 20);
			break;

		case 100:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			// The selected pause item draws the normal button first and then the highlighted
			// button on top of it.
			for (int i = 0; i < pauseMenuItems.length; i++)
				if (i != pauseMenuIndex) {
					// Buttons are stacked one button height apart from y 110, centred with anchor
					// 3, and each label sits 7 pixels higher with anchor 17 (HCENTER|TOP).
					graphics.drawImage(buttonImage, game.screenWidth / 2, 110 + i * buttonImage.getHeight(), 3);
					game.fontRenderer.drawText(graphics, pauseMenuItems[i], game.screenWidth / 2,
					        103 + i * buttonImage.getHeight(), 17);
				} else {
					graphics.drawImage(buttonImage, game.screenWidth / 2, 110 + i * buttonImage.getHeight(), 3);
					graphics.drawImage(selectedButtonImage, game.screenWidth / 2, 110 + i * buttonImage.getHeight(), 3);
					game.fontRenderer.drawText(graphics, pauseMenuItems[i], game.screenWidth / 2,
					        103 + i * buttonImage.getHeight(), 17);
				}

			break;

		case 210:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			game.fontRenderer.drawText(graphics, "Robot Shooter", game.screenWidth / 2, 90, 17);
			textLines = (new String[] { "Use your mobile keypad ", "to shoot as many evil ", "robots as you can in ",
			        "60 seconds. You have 3 ", "attempts and your best ", "attempt score is carried ",
			        "forward to the total ", "scorecard." });
			// Six lines per page at 15 pixel spacing from y 115; these 8 lines make two pages, 6
			// and 2.
			drawPagedText(graphics, textLines, 115, 6, 15);
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 60, game.screenHeight - 20, 20);
			break;

		case 211:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			game.fontRenderer.drawText(graphics, "Whack-A-Mole", game.screenWidth / 2, 90, 17);
			textLines = (new String[] { "Use the mallet to whack ", "the brains of the evil ",
			        "robots that pop up. Press ", "the corresponding number ", "on the hole where the evil ",
			        "robot appear to give them ", "a sound whack. You have ", "60 seconds per attempt ",
			        "and the best of 3 attempt ", "scores is carried forward ", "to the total scorecard." });
			// These 11 lines make two pages of 6 and 5 lines.
			drawPagedText(graphics, textLines, 115, 6, 15);
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 60, game.screenHeight - 20, 20);
			break;

		case 212:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			game.fontRenderer.drawText(graphics, "Arm Wrestling", game.screenWidth / 2, 90, 17);
			textLines = (new String[] { "Press the joystick / 5 ", "when the arrow is over ", "the bar in the momentum ",
			        "meter to build up your ", "power. When the power ", "meter is full, rapidly ",
			        "press '0' to push against", "your opponent. You have ", "3 attempts and your best ",
			        "attempt score is carried ", "forward to the total ", "scorecard" });
			drawPagedText(graphics, textLines, 115, 6, 15);
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 60, game.screenHeight - 20, 20);
			break;

		case 213:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			game.fontRenderer.drawText(graphics, "Strong Arm", game.screenWidth / 2, 90, 17);
			textLines = (new String[] { "Press joystick / 5 to ", "rapidly build up your ", "power meter. When you ",
			        "have built up enough ", "power, time yourself ", "perfectly and press '0' ",
			        "to punch the target in ", "the centre. You have 3 ", "attempts and your best ",
			        "attempt score is carried ", "forward to the total ", "scorecard" });
			drawPagedText(graphics, textLines, 115, 6, 15);
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 60, game.screenHeight - 20, 20);
			break;

		case 21:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.drawImage(handImage, game.screenWidth, 59, 24);
			game.fontRenderer.drawText(graphics, "INSTRUCTIONS", game.screenWidth / 2, 90, 17);
			// The highlighted game name gets a red bar behind it; instructionIndex ranges over the
			// four gameNames entries.
			for (int i = 0; i < gameNames.length; i++)
				if (i != instructionIndex) {
					game.fontRenderer.drawText(graphics, gameNames[i], game.screenWidth / 2, 115 + i * 20, 17);
				} else {
					graphics.setColor(255, 0, 0);
					graphics.fillRect(58, 118 + i * 20, 200, 20);
					game.fontRenderer.drawText(graphics, gameNames[i], game.screenWidth / 2, 115 + i * 20, 17);
				}

			break;

		case 10:
			graphics.drawImage(menuBackground, game.screenWidth / 2, game.screenHeight / 2, 3);
			break;

		case 25:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 72, 17);
			graphics.drawImage(handImage, 102, 59, 20);
			textLines = (new String[] { "Did you know that Fugu", "is a fatal delicacy?", "Now experience the",
			        "same heart pounding", "but yet deliciously", "prepared menu of games", "@www.blowfishgames.example.",
			        "What are you waiting ", "for? Get Hooked!" });
			game.fontRenderer.drawText(graphics, "ABOUT BLOWFISH GAMES", game.screenWidth / 2, 85, 17);
			drawPagedText(graphics, textLines, 115, 7, 15);
			break;

		case 24:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 72, 17);
			graphics.drawImage(handImage, 102, 59, 20);
			textLines = (new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks",
			        "and handset", "compatibility" });
			drawPagedText(graphics, textLines, 115, 6, 15);
			game.fontRenderer.drawText(graphics, "GLOBAL SCORECARD", game.screenWidth / 2, 85, 17);
			game.fontRenderer.drawText(graphics, "Back(#)", game.screenWidth - 50, game.screenHeight - 20, 24);
			game.fontRenderer.drawText(graphics, "Continue(*)", 50, game.screenHeight - 20, 20);
			break;

		case 26:
			// This is the exit state: the music is stopped only if the sound setting is on, the
			// licence data is saved, and then the MIDlet is destroyed and the platform notified.
			if (mainMenuItems[2].equals("SOUND ON")) {
				try {
					game.midiPlayer.stop();
				} catch (Exception exception) {
				}
			}
			game.licence.save();
			game.destroyApp(false);
			game.notifyDestroyed();
			break;

		case 2:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			for (int i = 0; i < mainMenuItems.length; i++) {
				// The selected entry is drawn with the highlighted button image in place of the
				// normal one.
				if (i != mainMenuIndex) {
					graphics.drawImage(buttonImage, game.screenWidth / 2, 110 + i * buttonImage.getHeight(), 3);
					game.fontRenderer.drawText(graphics, mainMenuItems[i], game.screenWidth / 2,
					        106 + i * buttonImage.getHeight(), 17);
				} else {
					graphics.drawImage(selectedButtonImage, game.screenWidth / 2, 110 + i * buttonImage.getHeight(), 3);
					game.fontRenderer.drawText(graphics, mainMenuItems[i], game.screenWidth / 2,
					        106 + i * buttonImage.getHeight(), 17);
				}
				graphics.drawImage(handImage, game.screenWidth, 59, 24);
			}
			break;

		case 3:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(levelsImage, 58, 72, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 35, 17);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(52, 102, 106, 22);
			game.fontRenderer.drawText(graphics, "Robot Shooter", 105, 100, 17);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(154, 98, 106, 28);
			game.fontRenderer.drawText(graphics, "Whack-A-", 205, 95, 17);
			game.fontRenderer.drawText(graphics, "Robot", 205, 106, 17);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(52, 189, 106, 22);
			game.fontRenderer.drawText(graphics, "Arm Wrestling", 105, 188, 17);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(154, 189, 106, 22);
			game.fontRenderer.drawText(graphics, "Strong Arm", 205, 188, 17);
			// The selection frame sits over the picture of the chosen grid cell.
			switch (selectedLevel) {
			case 0:
				graphics.drawImage(selectedImage, 55, 67, 20);
				break;

			case 1:
				graphics.drawImage(selectedImage, 156, 67, 20);
				break;

			case 2:
				graphics.drawImage(selectedImage, 55, 152, 20);
				break;

			case 3:
				graphics.drawImage(selectedImage, 156, 152, 20);
				break;
			}
			break;

		case 8888:
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(null, game.screenWidth / 2, game.screenHeight / 2, 3);
			// Counting up by 5, the bar reaches 120 after 24 paints; the launch count then rises
			// and the intro, state 1, follows.
			progress += 5;
			if (progress >= 120) {
				progress = 0;
				Carnival.state = 1;
				game.licence.launchCount++;
			}
			break;

		case 88888:
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(null, game.screenWidth / 2, game.screenHeight / 2, 3);
			progress += 5;
			// Same count as state 8888, but this one ends at state 20, which leads to the level
			// grid.
			if (progress >= 120) {
				progress = 0;
				Carnival.state = 20;
				game.licence.launchCount++;
			}
			break;

		case 999:
			drawLoadingScreen(graphics);
			break;

		case 9:
			graphics.drawImage(menuBackground, game.screenWidth / 2, game.screenHeight / 2, 3);
			break;

		case 9999:
			drawLoadingScreen(graphics);
			releaseResources();
			loadMenuResources();
			mainMenuItems[0] = "PLAY AGAIN";
			subState = 0;
			Carnival.state = 910;
			game.display.setCurrent(game.menu);
			break;

		case 910:
			graphics.drawImage(menuBackground, 0, 0, 20);
			graphics.drawImage(menuTitle, game.screenWidth / 2, 72, 17);
			graphics.drawImage(handImage, 102, 59, 20);
			game.fontRenderer.drawText(graphics, "scorecard", game.screenWidth / 2, 68, 17);
			break;

		case 11112:
			// Old image references are dropped and garbage collected before reloading, so old and
			// new copies are not held at the same time; the main menu, state 2, follows.
			progress = 0;
			loadingImage = null;
			introImage = null;
			menuBackground = null;
			menuTitle = null;
			handImage = null;
			levelsImage = null;
			selectedImage = null;
			System.gc();
			try {
				menuBackground = Image.createImage("/menubg.png");
				menuTitle = Image.createImage("/menutitle.png");
				handImage = Image.createImage("/imghand.png");
				levelsImage = Image.createImage("/imglevels.png");
				selectedImage = Image.createImage("/imgselected.png");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			System.gc();
			Carnival.state = 2;
			break;

		case 1001:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(loadingBarImage, game.screenWidth / 2, game.screenHeight / 2, 3);
			graphics.setColor(255, 0, 0);
			graphics.fillRect((game.screenWidth / 2) - 60, game.screenHeight - 20, progress, 10);
			graphics.setColor(0, 0, 0);
			graphics.drawRect((game.screenWidth / 2) - 60, (game.screenHeight - 21), 120, 11);
			progress += 4;
			// After this second bar fills, the sound prompt, state 1000, appears.
			if (progress >= 120) {
				progress = 0;
				Carnival.state = 1000;
			}
			break;

		case 1000:
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
			graphics.drawImage(soundImage, game.screenWidth / 2, game.screenHeight / 2, 3);
			graphics.setColor(0);
			graphics.fillRect(0, game.screenHeight - 20, game.screenWidth, 20);
			// Anchor 20 is LEFT|TOP and anchor 24 is RIGHT|TOP, so the two labels sit in the
			// bottom corners.
			game.fontRenderer.drawText(graphics, "YES(*)", 10, game.screenHeight - 20, 20);
			game.fontRenderer.drawText(graphics, "NO(#)", game.screenWidth - 10, game.screenHeight - 20, 24);
			break;

		case 7778:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 320, 250);
			game.fontRenderer.drawText(graphics, "Loading...", game.screenWidth / 2, game.screenHeight / 2, 17);
			// Starts a new run of the chosen game: the total and per-level scores are cleared,
			// level becomes selectedLevel + 1 (1 to 4), attempt becomes 1, and the game canvas is
			// put in its state 222.
			game.gameCanvas.totalScore = 0;
			for (int i = 0; i < game.gameCanvas.levelScores.length; i++)
				game.gameCanvas.levelScores[i] = 0;

			game.gameCanvas.level = selectedLevel + 1;
			game.gameCanvas.attempt = 1;
			game.gameCanvas.resetLevel();
			game.gameCanvas.state = 222;
			subState = 2;
			// The display switches to the game canvas only on the next paint, in state 7779.
			Carnival.state = 7779;
			break;

		case 7779:
			game.display.setCurrent(game.gameCanvas);
			break;
		}
	}

	/**
	 * Each case groups the key codes that act the same way: soft keys or game-action codes next to
	 * the matching keypad keys (for example KEY_NUM5 for '5' and KEY_POUND for '#').
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -22: /* FALL THROUGH */
		case -7:
		case Canvas.KEY_POUND:
		case 22:
			// From the global scorecard, back returns to the main menu.
			if (Carnival.state == 24) {
				Carnival.state = 2;
				return;
			}
			if (Carnival.state == 13) {
				// On the submit prompt the current total goes into slot 5; if it is below all five
				// ranked scores the main menu opens, otherwise the score screen does. For example,
				// with ranked scores 50, 40, 30, 20, 10 a total of 10 is not below 10, so the
				// score screen opens.
				topScores[5] = game.gameCanvas.totalScore;
				if (game.gameCanvas.totalScore < topScores[0] && game.gameCanvas.totalScore < topScores[1]
					&& game.gameCanvas.totalScore < topScores[2] && game.gameCanvas.totalScore < topScores[3]
					&& game.gameCanvas.totalScore < topScores[4]) {
					Carnival.state = 2;
					game.display.setCurrent(game.menu);
				} else {
					game.display.setCurrent(game.scoreScreen);
				}
			} else if (Carnival.state == 1000) {
				// Declining sound leaves the player stopped and moves on to the intro.
				mainMenuItems[2] = "SOUND OFF";
				Carnival.state = 1;
			} else if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
				|| Carnival.state == 213 || Carnival.state == 23) {
				// Help pages and the top score table are left through onSelect, which returns to
				// the main menu.
				onSelect();
			}
			return;

		case -21: /* FALL THROUGH */
		case -6:
		case 21:
		case Canvas.KEY_STAR:
			if (Carnival.state == 1000) {
				mainMenuItems[2] = "SOUND ON";
				try {
					game.midiPlayer.start();
				} catch (Exception exception) {
				}
			}
			if (Carnival.state == 11) {
				game.display.setCurrent(game.optionsScreen);
			}
			if (Carnival.state == 13) {
				game.display.setCurrent(game.scoreScreen);
			}
			// For states other than 10, 7, 13 and 11 the break reaches the onSelect call after the
			// switch, so this key group also acts as select; from the sound prompt that ends in
			// the intro state.
			if (Carnival.state != 10 && Carnival.state != 7 && Carnival.state != 13 && Carnival.state != 11) {
				break;
			}
			return;

		case -5: /* FALL THROUGH */
		case Canvas.KEY_NUM5:
			// This key selects in every state except 10, 7, 13, 11 and 9; from 9 or 10 it opens
			// the submit prompt, state 13, and in 7, 13 and 11 it does nothing.
			if (Carnival.state != 10 && Carnival.state != 7 && Carnival.state != 13 && Carnival.state != 11
				&& Carnival.state != 9) {
				onSelect();
				return;
			}
			if (Carnival.state != 9 && Carnival.state != 10) {
				return;
			}
			Carnival.state = 13;
			game.display.setCurrent(game.menu);
			return;

		case -4: /* FALL THROUGH */
		case Canvas.KEY_NUM6:
			if (Carnival.state == 99999) {
				// Steps forward, wrapping from 25 to 0.
				letterIndex = letterIndex >= 25 ? 0 : letterIndex + 1;
			} else if (Carnival.state == 2) {
				// Right raises the volume only while the sound entry is selected; levels 0 to 5
				// are multiplied by 20, giving VolumeControl levels 0 to 100.
				if (mainMenuIndex == 2 && game.soundLevel < 5) {
					game.soundLevel++;
					game.volumeGauge.setLevel(game.soundLevel * 20);
				}
			} else if (Carnival.state == 3) {
				// With only two columns, right and left both swap within a row: 0 with 1, and 2
				// with 3.
				switch (selectedLevel) {
				case 0:
					selectedLevel = 1;
					break;

				case 1:
					selectedLevel = 0;
					break;

				case 2:
					selectedLevel = 3;
					break;

				case 3:
					selectedLevel = 2;
					break;
				}
			}
			return;

		case -3: /* FALL THROUGH */
		case Canvas.KEY_NUM4:
			if (Carnival.state == 99999) {
				// Steps back, wrapping from 0 to 25.
				letterIndex = letterIndex <= 0 ? letterIndex + 25 : letterIndex - 1;
			} else if (Carnival.state == 2) {
				if (mainMenuIndex == 2 && game.soundLevel > 0) {
					game.soundLevel--;
					game.volumeGauge.setLevel(game.soundLevel * 20);
				}
			} else if (Carnival.state == 3) {
				switch (selectedLevel) {
				case 0:
					selectedLevel = 1;
					break;

				case 1:
					selectedLevel = 0;
					break;

				case 2:
					selectedLevel = 3;
					break;

				case 3:
					selectedLevel = 2;
					break;
				}
			}
			return;

		case -2: /* FALL THROUGH */
		case Canvas.KEY_NUM8:
			if (Carnival.state == 2) {
				// Down wraps: with five main menu entries, 4 goes to 0.
				mainMenuIndex++;
				mainMenuIndex %= mainMenuItems.length;
			} else if (Carnival.state == 21) {
				instructionIndex++;
				instructionIndex %= gameNames.length;
			} else if (Carnival.state == 100) {
				pauseMenuIndex++;
				pauseMenuIndex %= pauseMenuItems.length;
			} else if (Carnival.state == 7777) {
				// Cycles 0, 1, 2 and back to 0.
				if (codeIndex < 2) {
					codeIndex++;
				} else {
					codeIndex = 0;
				}
			} else if (Carnival.state == 3) {
				// Down and up both swap within a column: 0 with 2, and 1 with 3.
				switch (selectedLevel) {
				case 0:
					selectedLevel = 2;
					break;

				case 1:
					selectedLevel = 3;
					break;

				case 2:
					selectedLevel = 0;
					break;

				case 3:
					selectedLevel = 1;
					break;
				}
			} else if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
				|| Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25) {
				// Moves to the next page of paged text; drawPagedText clamps it if it passes the
				// last page.
				pageIndex++;
			}
			return;

		case -1: /* FALL THROUGH */
		case Canvas.KEY_NUM2:
			if (Carnival.state == 2) {
				// Adding length - 1 and then taking the remainder steps back one without going
				// negative: from 0 with five entries, 0 + 4 = 4.
				mainMenuIndex += mainMenuItems.length - 1;
				mainMenuIndex %= mainMenuItems.length;
			} else if (Carnival.state == 21) {
				instructionIndex += gameNames.length - 1;
				instructionIndex %= gameNames.length;
			} else if (Carnival.state == 100) {
				pauseMenuIndex += pauseMenuItems.length - 1;
				pauseMenuIndex %= pauseMenuItems.length;
			} else if (Carnival.state == 7777) {
				if (codeIndex > 0) {
					codeIndex--;
				} else {
					codeIndex = 2;
				}
			} else if (Carnival.state == 3) {
				switch (selectedLevel) {
				case 0:
					selectedLevel = 2;
					break;

				case 1:
					selectedLevel = 3;
					break;

				case 2:
					selectedLevel = 0;
					break;

				case 3:
					selectedLevel = 1;
					break;
				}
			} else if (Carnival.state == 210 || Carnival.state == 211 || Carnival.state == 212
				|| Carnival.state == 213 || Carnival.state == 20 || Carnival.state == 25) {
				// May fall to 0 or below; drawPagedText clamps it back to 1.
				pageIndex--;
			}
			return;

		default:
			return;
		}
		// Reached only through the break in the star key group.
		onSelect();
	}

	/**
	 * Acts on select for the current state, mostly by changing Carnival.state, and always ends by
	 * setting pageIndex to 0 so the next paged text starts at its first page.
	 */
	private void onSelect() {
		if (Carnival.state == 23 || Carnival.state == 25 || Carnival.state == 210 || Carnival.state == 211
			|| Carnival.state == 212 || Carnival.state == 213) {
			Carnival.state = 2;
		} else if (Carnival.state == 1000) {
			mainMenuItems[2] = "SOUND ON";
			try {
				game.midiPlayer.start();
			} catch (Exception exception) {
			}
			Carnival.state = 1;
		} else if (Carnival.state == 1) {
			Carnival.state = 11112;
		} else if (Carnival.state == 21) {
			// Opens help page 210 to 213 for the highlighted game and resets the list highlight.
			Carnival.state = 210 + instructionIndex;
			instructionIndex = 0;
		} else if (Carnival.state == 2) {
			// Entry 2 toggles the sound text and starts or stops the player without leaving the
			// menu; entries 1, 3 and 4 map to state 20 + index, giving 21 instructions, 23 top
			// score and 24, which is remapped to the exit state 26.
			if (mainMenuIndex > 0) {
				if (mainMenuIndex == 2) {
					if (mainMenuItems[2].equals("SOUND ON")) {
						mainMenuItems[2] = "SOUND OFF";
						try {
							game.midiPlayer.stop();
						} catch (Exception exception) {
						}
					} else if (mainMenuItems[2].equals("SOUND OFF")) {
						mainMenuItems[2] = "SOUND ON";
						try {
							game.midiPlayer.start();
						} catch (Exception exception) {
						}
					}
				} else if ((Carnival.state = 20 + mainMenuIndex) == 24) {
					Carnival.state = 26;
				}
			} else {
				// Entry 0 acts on its label: PLAY AGAIN and START GAME both go to state 20 and
				// then the level grid, while CONTINUE resumes play by loading the game canvas
				// resources and showing it.
				if (mainMenuItems[0].equals("PLAY AGAIN")) {
					Carnival.state = 20;
					game.display.setCurrent(game.menu);
				}
				if (mainMenuItems[0].equals("START GAME")) {
					Carnival.state = 20;
					game.display.setCurrent(game.menu);
				}
				if (mainMenuItems[0].equals("CONTINUE")) {
					Carnival.state = 999;
					game.gameCanvas.loadResources();
					subState = 2;
					game.display.setCurrent(game.gameCanvas);
				}
			}
		} else if (Carnival.state == 20) {
			Carnival.state = 3;
			game.display.setCurrent(game.menu);
		} else if (Carnival.state == 3) {
			// Without activation only a limited number of plays is allowed
			if (game.licence.activated == 0) {
				if (game.licence.playCount < 7) {
					game.licence.playCount++;
					game.licence.save();
					Carnival.state = 7778;
				} else {
					Carnival.state = 7777;
					game.display.setCurrent(game.menu);
				}
			} else {
				Carnival.state = 7778;
				game.display.setCurrent(game.menu);
			}
		} else if (Carnival.state == 24) {
			// Leaves for the detail screen in its mode 1, with the state set to 12.
			Carnival.state = 12;
			game.detailScreen.mode = 1;
			game.display.setCurrent(game.detailScreen);
		} else if (Carnival.state == 100) {
			// Pause entries in order: resume play, new game through the level grid, main menu,
			// exit.
			switch (pauseMenuIndex) {
			case 0:
				Carnival.state = 999;
				subState = 2;
				game.display.setCurrent(game.gameCanvas);
				break;

			case 1:
				Carnival.state = 20;
				game.display.setCurrent(game.menu);
				break;

			case 2:
				Carnival.state = 2;
				game.display.setCurrent(game.menu);
				break;

			case 3:
				Carnival.state = 26;
				break;
			}
		} else if (Carnival.state == 910) {
			Carnival.state = 13;
			game.display.setCurrent(game.menu);
		}
		pageIndex = 0;
	}

	private void drawLoadingScreen(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		g.setColor(255, 255, 255);
		// Uses Graphics.drawString rather than the font renderer; anchor 17 centres the text
		// horizontally on its top edge.
		g.drawString("LOADING...", game.screenWidth / 2, game.screenHeight - 18, 17);
	}

	public final void drawPagedText(Graphics g, String[] lines, int startY, int pageSize, int lineSpacing) {
		// Rounds up: 11 lines with 6 per page leave a remainder, so there are 2 pages.
		if (lines.length % pageSize == 0) {
			pageCount = lines.length / pageSize;
		} else {
			pageCount = (lines.length / pageSize) + 1;
		}
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		if (pageIndex > pageCount) {
			pageIndex = pageCount;
		}
		// Draws page p, indices (p - 1) * pageSize through p * pageSize - 1, each at startY plus
		// its position on the page times lineSpacing. For example, 11 lines on page 2 with size 6
		// and spacing 15 from y 115 draw indices 6 to 10 at y 115 to 175.
		for (int i = (pageIndex * pageSize) - pageSize; i < (pageIndex * pageSize); i++) {
			game.fontRenderer.drawText(g, lines[i], game.screenWidth / 2,
			        startY + ((i - (pageIndex * pageSize)) + pageSize) * lineSpacing, 17);
			// stop after the last line of a partly filled page
			if (i == lines.length - 1) {
				i = 100;
			}
		}
		// The first page of several shows only the down-pointing arrow, the last page only the
		// up-pointing one, a middle page both, and a single page none.
		if (pageIndex == 1 && pageCount != 1) {
			drawArrow(g, 0, game.screenWidth / 2, game.screenHeight - 25);
		} else if (pageIndex == pageCount && pageCount != 1) {
			drawArrow(g, 1, game.screenWidth / 2, game.screenHeight - 30);
		} else if (pageCount > 1) {
			drawArrow(g, 0, game.screenWidth / 2, game.screenHeight - 25);
			drawArrow(g, 1, game.screenWidth / 2, game.screenHeight - 30);
		}
	}

	/**
	 * Draws a small white triangle. Each line's half-width is width/2, and each line is offset by
	 * row/2, so lines come in pairs. Type 0 starts 8 wide at the top and points down; type 1
	 * starts at a point and widens, so it points up.
	 */
	private static void drawArrow(Graphics g, int type, int x, int y) {
		g.setColor(0xFFFFFF);
		switch (type) {
		case 0:
			// Nine lines with half-widths 4, 3, 3, 2, 2, 1, 1, 0, 0 at y offsets 0, 0, 1, 1, 2, 2,
			// 3, 3, 4, so the arrow is five pixel rows high and at most 9 pixels wide.
			for (int width = 8, row = 0; width >= 0; width--, row++) {
				g.drawLine(x - (width / 2), y + (row / 2), x + (width / 2), y + (row / 2));
			}
			break;

		case 1:
			for (int width = 0, row = 0; width < 9; width++, row++) {
				g.drawLine(x - (width / 2), y + (row / 2), x + (width / 2), y + (row / 2));
			}
			break;
		}
	}

	@Override
    public final void showNotify() {
		// When this canvas is shown again, the music restarts only if the sound setting reads
		// SOUND ON.
		if (mainMenuItems[2].equals("SOUND ON")) {
			try {
				game.midiPlayer.start();
			} catch (MediaException exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
    public final void hideNotify() {
		try {
			// Stops the music whenever the canvas is hidden, whatever the sound setting.
			game.midiPlayer.stop();
		} catch (MediaException exception) {
			exception.printStackTrace();
		}
	}
}
