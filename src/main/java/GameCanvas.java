/*
 * Runs four carnival games on one MIDP canvas, then shows a scorecard: a duck shoot, a
 * rat-whacking game, a push contest against a clown, and a punch that makes a robot climb. All
 * game logic runs inside paint, so each paint call advances the game by one frame. The top-level
 * state field picks play, instructions, end-of-attempt bookkeeping or a menu hand-off. Inside
 * play, level, subPhase, phase, endPhase and shotState pick the current step. Key handlers only
 * set fields such as shotState, keyDirection, powerCounter and pushPresses, which the next paint
 * reads. Each game loads its images and MIDI players on entry and drops them when the attempt
 * ends; resetLevel must run before play so the per-level arrays exist.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Extends Canvas directly, so frames and key events arrive through the platform callbacks paint,
 * showNotify, keyPressed and keyReleased; the class starts no thread of its own.
 */
final class GameCanvas extends Canvas {
	/**
	 * Owning game object; it supplies the screen size, the menu (sound setting, instruction text,
	 * game names, page index), both text renderers and the display used to leave this canvas.
	 */
	private Carnival game;

	/**
	 * Frame and gameplay scratch state shared by all four games, and many fields change meaning
	 * per level. cursorX is the crosshair x in level 1, the sweeping mallet x in level 2, the
	 * arrow slot 0..4 in level 3 and the bat x in level 4. scrollOffset serves both as an intro
	 * counter and as the result board's scroll distance.
	 */
	private int screenWidth, screenHeight, tick, blinkTimer, timeLeft, phase, subPhase, ammo, score, payout, accuracy,
			frameIndex, hudX, hudY, ticks, cursorX, cursorY, keyDirection, shotState, shotsFired, cursorDirection,
			actionState, scrollOffset, powerCounter, stage, targetIndex, cursorMove, meterLeft, meterRight, pushPresses,
			bonzoPosition, bonzoDelay, bonzoWait, pushThreshold, toggle, swingPhase, impactX, impactY, hitZone, climbOffset,
			unused, randomX, randomY, velocityX, velocityY, pattern, endPhase, counterA, counterB, counterC;

	/**
	 * Package-visible progress. state is the top-level screen code read by paint and the key
	 * handlers, level runs 1..4, attempt 1..3, and totalScore is filled with the sum of
	 * levelScores after the last level.
	 */
	int totalScore, level, state, attempt;

	/**
	 * Best payout per game, indexed level - 1; an attempt replaces its entry only when it pays
	 * more.
	 */
	int[] levelScores;

	/**
	 * Per-target arrays sized for the current game, either 2 ducks or 6 holes. resetLevel
	 * allocates most of them and the level 2 loader allocates hitTimers, so a level's play frames
	 * must not run before those have run.
	 */
	private int[] hitTimers, targetStates, targetTimers, targetX, targetY, hitX, hitY, targetFlags;

	/**
	 * paused stops every frame update, because paint then only draws the banner. hitFlagA and
	 * hitFlagB carry the two ducks' overlap results within a single frame.
	 */
	private boolean paused, hitFlagA, hitFlagB;

	/**
	 * One generator feeds duck take-offs, rat timings, Bonzo's delays and push thresholds, the
	 * push target slot and the level 4 start. Every use folds the value with Math.abs(nextInt() %
	 * n), giving 0..n-1.
	 */
	private Random random;

	/**
	 * Level images are loaded when a game starts and released when its attempt ends.
	 * titleBackground, robot and gameBackground come from the constructor instead, and no shown
	 * code releases them.
	 */
	private Image background, board, scoreBackground, title, weapon, weaponRight, weaponLeft, cursor, panel, bullet,
			titleBackground, gameBackground, robot, header, base, targetLeft, targetRight, backdrop, box, finaleA,
			finaleB, powerBar, powerFill, powerEnd;

	/**
	 * Sprite sets whose size and content differ by level. leftSprites holds five duck frames in
	 * level 1, three rat stages in level 2 and two images in level 3. digits holds the ten numeral
	 * images that every HUD counter uses.
	 */
	private Image[] leftSprites, rightSprites, fireFrames, hitFrames, digits, holeImages;

	/**
	 * One effect player and one music player per game, each created from a MIDI resource stream.
	 * The streams are kept so closePlayers can close them together with their players.
	 */
	private Player sfxPlayer, musicPlayer;
	private InputStream sfxStream, musicStream;

	/**
	 * Loads only the images that outlive a single game: the ten digits, the HUD plate, the robot
	 * and the level 3 floor strip. An IOException stops loading at the image that failed and is
	 * printed.
	 */
	public GameCanvas(Carnival carnival) {
		ticks = 0;
		random = new Random();
		levelScores = new int[4];
		this.game = carnival;
		screenWidth = carnival.screenWidth;
		screenHeight = carnival.screenHeight;
		try {
			digits = new Image[10];
			for (int i = 0; i < digits.length; i++) {
				// Resources n0.png..n9.png are stored at their own digit value, so digits[d]
				// always draws the numeral d.
				digits[i] = Image.createImage("/n" + i + ".png");
			}

			titleBackground = Image.createImage("/tbg.png");
			robot = Image.createImage("/robot.png");
			gameBackground = Image.createImage("/gamebg0.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds what the current game needs when the canvas is shown again. The title image always
	 * loads. Only during active play (state 0, subPhase 1) are the players closed and the level
	 * background, result board, players and sprites reloaded. Clearing paused at the end lets
	 * paint resume frame updates.
	 */
	public final void loadResources() {
		// The menu screen's resources are released before any level images are created.
		game.menu.releaseResources();
		try {
			this.title = Image.createImage("/menutitle.png");
			// Outside active play, state 220 or the game's own loader in paint supplies the
			// images, so nothing more is loaded here.
			if (state == 0 && subPhase == 1) {
				// Closes any players still open before new ones are created over the same fields.
				closePlayers();
				this.background = Image.createImage("/gamebg" + level + ".png");
				this.scoreBackground = Image.createImage("/sbg.png");
				board = Image.createImage("/m0.png");

				// Each case recreates that level's effect player, music player where it has one,
				// and sprites; an unknown level loads nothing.
				switch (level) {
				case 1:
					try {
						// Each player is realized right after creation so a later start() has less
						// work to do. Creation and realize failures are printed rather than
						// thrown, and every later start() call sits in its own catch.
						sfxStream = this.getClass().getResourceAsStream("/shoot1.mid");
						sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
						sfxPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}

					try {
						musicStream = this.getClass().getResourceAsStream("/correct1.mid");
						musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
						musicPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}

					header = Image.createImage("/header1.png");

					Image.createImage("/bg1l2.png");
					Image.createImage("/bg1r2.png");
					weapon = Image.createImage("/gun.png");
					weaponRight = Image.createImage("/gunr.png");
					weaponLeft = Image.createImage("/gunl.png");

					cursor = Image.createImage("/cursor.png");
					panel = Image.createImage("/panel.png");
					bullet = Image.createImage("/bullet.png");
					Image.createImage("/dash.png");
					fireFrames = new Image[2];
					hitFrames = new Image[2];
					fireFrames[0] = Image.createImage("/fire0.png");
					hitFrames[0] = Image.createImage("/hit10.png");
					fireFrames[1] = Image.createImage("/fire1.png");
					hitFrames[1] = Image.createImage("/hit11.png");

					leftSprites = new Image[5];
					rightSprites = new Image[5];

					// Index 0 is the duck's resting pose and indexes 1..4 all hold the same flying
					// frame; paint cycles frameIndex over 1..3 while a duck flies.
					for (int i = 0; i < leftSprites.length; i++) {
						if (i == 0) {
							leftSprites[i] = Image.createImage("/duckl" + i + ".png");
							rightSprites[i] = Image.createImage("/duckr" + i + ".png");
						} else {
							leftSprites[i] = Image.createImage("/duckl1.png");
							rightSprites[i] = Image.createImage("/duckr1.png");
						}
					}

					break;
				case 2:
					try {
						sfxStream = this.getClass().getResourceAsStream("/hit2.mid");
						sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
						sfxPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					try {
						musicStream = this.getClass().getResourceAsStream("/correct2.mid");
						musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
						musicPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					weapon = Image.createImage("/bat1.png");
					cursor = Image.createImage("/bat0.png");
					panel = Image.createImage("/panel.png");

					bullet = Image.createImage("/mallet.png");
					Image.createImage("/dash.png");

					hitFrames = new Image[3];
					leftSprites = new Image[3];
					// Both arrays get three images from one loop. leftSprites holds the rat's
					// pop-up stages; hitFrames[0] is the idle mallet and hitFrames[2] is the image
					// drawn when a rat is struck.
					for (int i = 0; i < leftSprites.length; i++) {
						leftSprites[i] = Image.createImage("/rat" + i + ".png");
						hitFrames[i] = Image.createImage("/hit2" + i + ".png");
					}
					break;
				case 3:
					try {
						sfxStream = this.getClass().getResourceAsStream("/press.mid");
						sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
						sfxPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					panel = Image.createImage("/panel1.png");
					cursor = Image.createImage("/arrowd.png");
					// rightSprites holds the eight poses that paint picks by bonzoPosition: 7 for
					// -4 and -3, 6, 5, 0, 2, 3 and 4 for positions -2 to 4.
					rightSprites = new Image[8];
					leftSprites = new Image[2];

					for (int i = 0; i < leftSprites.length; i++) {
						leftSprites[i] = Image.createImage("/m" + i + ".png");
					}
					for (int i = 0; i < rightSprites.length; i++) {
						rightSprites[i] = Image.createImage("/h" + i + ".png");
					}
					break;
				case 4:

					try {
						sfxStream = this.getClass().getResourceAsStream("/hit4.mid");
						sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
						sfxPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					try {
						musicStream = this.getClass().getResourceAsStream("/up4.mid");
						musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
						musicPlayer.realize();
					} catch (IOException e) {
						System.out.println("" + e);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					// Level 4 also reloads the tower parts, the two top images, the bat pair, the
					// two gauge layers, the splat image and the result board.
					base = Image.createImage("/base.png");
					backdrop = Image.createImage("/bbg.png");
					box = Image.createImage("/box.png");
					finaleA = Image.createImage("/end0.png");
					finaleB = Image.createImage("/end1.png");
					weapon = Image.createImage("/bat41.png");
					cursor = Image.createImage("/bat40.png");
					targetLeft = Image.createImage("/p0.png");
					targetRight = Image.createImage("/p1.png");
					panel = Image.createImage("/splat.png");
					scoreBackground = Image.createImage("/sbg.png");
					board = Image.createImage("/m0.png");

					break;
				default:
				}
			}
		} catch (Exception e) {
			System.out.println("Error in image loading" + e);
		}
		paused = false;
	}

	/**
	 * Counterpart of loadResources. It always sets paused; only during active play does it close
	 * the players and null out the level's images and players. While paused is set, paint draws
	 * only the banner until loadResources or the pound key clears it.
	 */
	public final void unloadResources() {

		try {

			if (state == 0 && subPhase == 1) {
				closePlayers();
				switch (this.level) {
				case 1:
					scoreBackground = null;
					board = null;
					background = null;

					weapon = null;
					cursor = null;
					panel = null;
					bullet = null;
					fireFrames = null;
					hitFrames = null;
					leftSprites = null;
					rightSprites = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					// System.gc() only asks the VM to reclaim the dropped images; it does not
					// guarantee it.
					System.gc();
					break;
				case 2:
					scoreBackground = null;
					board = null;
					background = null;
					weapon = null;
					cursor = null;
					panel = null;
					bullet = null;
					hitFrames = null;
					leftSprites = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					System.gc();
					break;
				case 3:

					scoreBackground = null;
					board = null;
					background = null;
					panel = null;

					leftSprites = null;
					rightSprites = null;
					cursor = null;
					sfxPlayer = null;
					sfxStream = null;
					System.gc();
					break;
				case 4:
					scoreBackground = null;
					board = null;
					background = null;
					base = null;
					backdrop = null;
					box = null;
					finaleA = null;
					finaleB = null;
					weapon = null;
					cursor = null;
					targetLeft = null;
					targetRight = null;
					panel = null;
					scoreBackground = null;
					board = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					System.gc();
					break;
				default:

				}
			}

		} catch (Exception e) {
			System.out.println("Error in image loading" + e);
		}

		paused = true;

	}

	/**
	 * Closes the level's players and their streams before they are dropped or replaced.
	 */
	private void closePlayers() {
		// Each player pair sits in its own try, so a failure with the effect player does not stop
		// the music player from closing. Any exception is ignored, including a
		// NullPointerException when a player was never created.
		try {
			sfxPlayer.close();
			sfxStream.close();
		} catch (Exception e) {
		}
		try {
			musicPlayer.close();
			musicStream.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The platform calls this each time the canvas becomes visible, so returning from another
	 * screen reloads resources and unpauses.
	 */
	public final void showNotify() {
		loadResources();
	}

	// Overlap test between the crosshair box and a duck's hit box
	private static boolean hitTest(int x, int y, int x1, int y1) {
		boolean result = false;
		x -= 7;
		y -= 7;

		int targetWidth = 14;
		int targetHeight = 13;

		int spriteWidth = 17;
		int spriteHeight = 17;

		if ((x + targetWidth >= x1) && (x <= x1 + spriteWidth) && (y1 + spriteHeight >= y)
				&& (y + targetHeight >= y1)) {
			result = true;
		}
		return result;
	}

	/**
	 * Runs one frame when not paused. It steps the blink counter, clears the screen, then
	 * dispatches on state and, during play, on level, subPhase, phase and endPhase, drawing and
	 * updating in the same pass. Changes made by key handlers take effect at the next call.
	 */
	public final void paint(Graphics g) {
		if (!paused) {

			// blinkTimer counts 0..1000 and wraps, and every tenth count bumps the menu's
			// unusedCounter.
			if (this.blinkTimer < 1000)
				this.blinkTimer++;
			else
				this.blinkTimer = 0;

			if (this.blinkTimer % 10 == 0)
				game.menu.unusedCounter += 1;

			// Clear screen
			g.setColor(0, 0, 0);
			// Clears a fixed 320x250 area, not the canvas size.
			g.fillRect(0, 0, 320, 250);

			// state codes: 0 play, 1 final scorecard, 2 instructions, 21 end of attempt, 22 load
			// the instruction screen, 23 idle, 133 back to the game menu, 134 back to the main
			// menu, 220 prepare an attempt, 222 show Loading before 22.
			switch (state) {
			case 0:
				switch (level) {
				case 1:
					// Anchors used throughout are MIDP Graphics flags: 20 is TOP|LEFT, 17
					// TOP|HCENTER, 36 BOTTOM|LEFT, 33 BOTTOM|HCENTER, 24 TOP|RIGHT and 3
					// HCENTER|VCENTER.
					g.drawImage(background, 0, 0, 20);
					g.drawImage(header, screenWidth / 2, 0, 17);

					switch (subPhase) {
					// resetLevel leaves subPhase at 0. This frame moves to the start prompt
					// (subPhase 10), and key 5 there switches to subPhase 1 for play.
					case 0:
						System.gc();
						this.counterA = 0;
						this.counterB = 0;
						this.state = 0;
						this.subPhase = 10;
						break;
					case 1:
						// Phases 0 and 1 just pass one frame each; phase 2 loads the game, and
						// play runs in phase 3.
						switch (phase) {
						case 0:
							phase = 1;
							break;
						case 1:
							phase = 2;
							break;
						case 2:
							// The two result-board images are dropped and a collection is
							// requested before the players and sprites are created. The boards are
							// loaded again inside the same block.
							scoreBackground = null;
							board = null;
							System.gc();
							try {
								sfxStream = this.getClass().getResourceAsStream("/shoot1.mid");
								sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
								sfxPlayer.realize();
							} catch (IOException e) {
								System.out.println("" + e);
							} catch (MediaException e) {
								e.printStackTrace();
							}
							try {
								musicStream = this.getClass().getResourceAsStream("/correct1.mid");
								musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
								musicPlayer.realize();
							} catch (IOException e) {
								System.out.println("" + e);
							} catch (MediaException e) {
								e.printStackTrace();
							}
							try {
								weapon = Image.createImage("/gun.png");
								cursor = Image.createImage("/cursor.png");
								panel = Image.createImage("/panel.png");
								bullet = Image.createImage("/bullet.png");
								Image.createImage("/dash.png");
								scoreBackground = Image.createImage("/sbg.png");
								board = Image.createImage("/m0.png");
								fireFrames = new Image[2];
								hitFrames = new Image[2];
								fireFrames[0] = Image.createImage("/fire0.png");
								hitFrames[0] = Image.createImage("/hit10.png");
								fireFrames[1] = Image.createImage("/fire1.png");
								hitFrames[1] = Image.createImage("/hit11.png");
								leftSprites = new Image[5];
								rightSprites = new Image[5];
								for (int i = 0; i < leftSprites.length; i++) {
									if (i == 0) {
										leftSprites[i] = Image.createImage("/duckl" + i + ".png");
										rightSprites[i] = Image.createImage("/duckr" + i + ".png");
									} else {
										leftSprites[i] = Image.createImage("/duckl1.png");
										rightSprites[i] = Image.createImage("/duckr1.png");
									}
								}
							} catch (Exception e) {
								System.out.println("Error in image 0" + e);
							}
							// phase moves to 3 even when loading failed, so play starts with
							// whatever images did load.
							phase = 3;
							break;
						case 3:
							// Move the crosshair with the numeric-keypad direction held
							switch (keyDirection) {
							case 2:
								// cursorY is an offset from y 170 kept within -40..40 in steps of
								// 8, so the crosshair centre stays between y 130 and 210.
								if (cursorY > -40)
									cursorY -= 8;
								break;
							case 4:
								// The check keeps the crosshair's centre at least half its width
								// from either screen edge before each 8 px step.
								if (cursorX > cursor.getWidth() / 2)
									cursorX -= 8;
								break;
							case 6:
								if (cursorX < screenWidth - cursor.getWidth() / 2)
									cursorX += 8;
								break;
							case 8:
								if (cursorY < 40)
									cursorY += 8;
								break;
							default:
							}

							// Ducks are clipped to a band that starts 17 px in from each side of
							// the screen.
							g.setClip(17, 0, game.screenWidth - 34, game.screenHeight);
							hitFlagA = false;
							// Two ducks: index 0 enters from the left at 6 px per frame and index
							// 1 from the right at 4 px per frame. targetStates values: -1 shot, 0
							// resting pose, 1 flying and hittable, 2 hit flash, 3 marker start.
							for (int i = 0; i < targetStates.length; i++) {
								switch (i) {
								case 0:
									// Movement and state changes stop once the round ends
									// (endPhase != 0), so the ducks freeze under the result board.
									if (endPhase == 0) {
										// Passing the right edge puts the duck back at x -50 with
										// all its state cleared, including a duck that was shot.
										if (targetX[i] < screenWidth) {
											targetX[i] += 6;
										} else {
											targetFlags[i] = 0;
											targetStates[i] = 0;
											targetTimers[i] = 0;
											targetX[i] = -50;
										}
									}
									switch (targetStates[i]) {
									case -1:
										g.drawImage(leftSprites[0], targetX[i], targetY[i] - 25, 36);
										break;
									case 0:
										if (endPhase == 0) {
											if (targetX[i] < screenWidth / 2) {
												// While in the left half the duck rerolls every
												// sixth frame, with an even chance of staying at 0
												// or taking off as 1. Reaching the middle forces
												// take-off.
												if (targetTimers[i] < 5) {
													targetTimers[i]++;
												} else {
													targetTimers[i] = 0;
													targetStates[i] = Math.abs(random.nextInt() % 2);
												}
											} else {
												targetStates[i] = 1;
											}
										}
										g.drawImage(leftSprites[0], targetX[i], targetY[i] - 25, 36);
										break;
									case 1:
										// frameIndex is shared by both ducks and cycles 1, 2, 3.
										// It advances once per flying duck per frame, so two
										// flying ducks step it twice.
										if (frameIndex == 4)
											frameIndex = 1;
										g.drawImage(leftSprites[frameIndex], targetX[i], targetY[i] - 25, 36);
										// The duck's box starts 9 px right of its drawn left edge
										// and 14 px below the top of the flying sprite, which is
										// drawn bottom-anchored at targetY - 25.
										hitFlagA = hitTest(cursorX, 170 + cursorY, targetX[i] + 9,
												targetY[i] - leftSprites[1].getHeight() + 14 - 25);
										// A hit counts only in the frame the shot was fired,
										// because the flash switch after this loop moves shotState
										// off 1. Each hit adds 10, so score / 10 is the hit count
										// used for accuracy.
										if (hitFlagA && shotState == 1) {
											score += 10;
											targetTimers[i] = 0;
											targetStates[i] = 2;
											hitFlagA = false;
										}
										frameIndex++;
										break;
									case 2:
										if (frameIndex == 4)
											frameIndex = 1;
										g.drawImage(leftSprites[frameIndex], targetX[i], targetY[i] - 25, 36);
										g.drawImage(hitFrames[0], targetX[i] + leftSprites[1].getWidth() / 2,
												targetY[i] - 25, 33);
										// Music plays only while the menu's third item reads SOUND
										// ON, and a failed start is ignored.
										if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
											try {
												musicPlayer.start();
											} catch (Exception e) {
											}
										}
										frameIndex++;
										targetStates[i] = 3;
										break;
									case 3:
										// The marker starts at the duck's horizontal centre. The
										// duck becomes -1, so it cannot be hit again until it
										// respawns.
										hitX[i] = targetX[i] + leftSprites[0].getWidth() / 2;
										hitY[i] = targetY[i];
										g.drawImage(leftSprites[0], targetX[i], targetY[i] - 25, 36);
										g.drawImage(hitFrames[1], hitX[i], hitY[i] - 25, 33);
										targetFlags[i] = 1;
										targetStates[i] = -1;
										break;
									default:
									}
									// Falling hit marker
									if (targetFlags[i] == 1) {
										// Each frame the marker's y drops by 15 until it is 70 or
										// less, then the flag clears. Example: from y 204 it draws
										// at 204, 189, …, 84 over nine frames and clears on the
										// tenth.
										if (hitY[i] > 70) {
											g.drawImage(hitFrames[1], hitX[i], hitY[i], 33);
											hitY[i] -= 15;
										} else {
											targetFlags[i] = 0;
										}
									}
									break;
								case 1:
									if (endPhase == 0) {
										// Duck 1 respawns at x 320 once its right edge passes x 0.
										if (targetX[i] + leftSprites[0].getWidth() > 0) {
											targetX[i] -= 4;
										} else {
											targetFlags[i] = 0;
											targetStates[i] = 0;
											targetTimers[i] = 0;
											targetX[i] = 320;
										}
									}
									switch (targetStates[i]) {
									case -1:
										g.drawImage(rightSprites[0], targetX[i], targetY[i] - 25, 36);
										break;
									case 0:
										if (endPhase == 0) {
											// Mirror of duck 0: it may take off only while right
											// of centre, and reaching the left half forces
											// take-off.
											if (targetX[i] > screenWidth / 2) {
												if (targetTimers[i] < 5) {
													targetTimers[i]++;
												} else {
													targetTimers[i] = 0;
													targetStates[i] = Math.abs(random.nextInt() % 2);
												}
											} else {
												targetStates[i] = 1;
											}
										}
										g.drawImage(rightSprites[0], targetX[i], targetY[i] - 25, 36);
										break;
									case 1:
										if (frameIndex == 4)
											frameIndex = 1;
										g.drawImage(rightSprites[frameIndex], targetX[i], targetY[i] - 25, 36);
										hitFlagB = hitTest(cursorX, 170 + cursorY, targetX[i] + 23,
												targetY[i] - rightSprites[1].getHeight() + 14 - 25);
										// Duck 1 scores only when duck 0's overlap flag is clear.
										// The flag is cleared every frame, and duck 0 clears it
										// after scoring, so it is set only when duck 0 overlapped
										// without scoring in this frame.
										if (!hitFlagA && hitFlagB && shotState == 1) {
											score += 10;
											targetTimers[i] = 0;
											targetStates[i] = 2;
										}
										frameIndex++;
										break;
									case 2:
										if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
											try {
												musicPlayer.start();
											} catch (Exception e) {
											}
										}
										if (frameIndex == 4)
											frameIndex = 1;
										g.drawImage(rightSprites[frameIndex], targetX[i], targetY[i] - 25, 36);
										g.drawImage(hitFrames[0], targetX[i] + rightSprites[1].getWidth() / 2,
												targetY[i] - 25, 33);
										targetStates[i] = 3;
										break;
									case 3:
										hitX[i] = targetX[i] + leftSprites[0].getWidth() / 2;
										hitY[i] = targetY[i];
										g.drawImage(rightSprites[0], targetX[i], targetY[i] - 25, 36);
										g.drawImage(hitFrames[1], hitX[i], hitY[i], 33);
										targetFlags[i] = 1;
										targetStates[i] = -1;
										break;
									default:
									}
									if (targetFlags[i] == 1) {
										if (hitY[i] > 70) {
											g.drawImage(hitFrames[1], hitX[i], hitY[i], 33);
											hitY[i] -= 15;
										} else {
											targetFlags[i] = 0;
										}
									}
									break;
								default:
								}
							}
							// The full clip is restored before the crosshair so it can be drawn
							// over the side bands.
							g.setClip(0, 0, game.screenWidth, game.screenHeight);
							g.drawImage(cursor, cursorX, 170 + cursorY, 3);

							// Muzzle flash frames
							switch (shotState) {
							// Key 5 sets shotState 1, and the sequence 1, 2, 3, 0 takes three
							// frames. A new shot needs shotState 0, so firing is limited to one
							// shot per three frames.
							case 1:
								if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
									try {
										sfxPlayer.start();
									} catch (Exception e) {
									}
								}
								g.drawImage(fireFrames[0], cursorX + 10 - 10, 190 + cursorY / 4 - 8, 20);
								shotState = 2;
								break;
							case 2:
								g.drawImage(fireFrames[1], cursorX + 10 - 21, 190 + cursorY / 4 - 15, 20);
								shotState = 3;
								break;
							case 3:
								shotState = 0;
								break;
							default:
							}

							// endPhase 0 plays, 1 computes the result once, 2 scrolls the result
							// board in, and 3 holds it until key 5 moves to state 21.
							switch (endPhase) {
							case 0:
								// tick wraps at 1,000,000, a multiple of 10, so the
								// every-tenth-frame countdown keeps its rhythm. Starting from
								// timeLeft 60, the round ends on frame 610.
								if (this.tick < 1000000)
									this.tick++;
								else
									this.tick = 0;
								if (this.tick % 10 == 0) {
									if (timeLeft > 0)
										timeLeft--;
									else
										endPhase = 1;
								}
								// Running out of ammo ends the round too, so at most 50 shots are
								// fired.
								if (ammo == 0)
									endPhase = 1;
								// The gun image follows the crosshair and changes pose by screen
								// third: left third, right third, or middle.
								if (cursorX < game.screenWidth / 3) {
									g.drawImage(weaponLeft, cursorX + 20, 190 + cursorY / 4, 20);
								} else if (cursorX > (game.screenWidth << 1) / 3) {
									g.drawImage(weaponRight, cursorX, 190 + cursorY / 4, 24);
								} else {
									g.drawImage(weapon, cursorX + 20, 190 + cursorY / 4, 17);
								}
								g.drawImage(panel, 0, screenHeight + 2, 36);
								g.drawImage(bullet, 26, screenHeight - bullet.getHeight(), 20);
								g.drawImage(titleBackground, 227, 25, 20);
								this.drawTime(g);
								this.drawAmmo(g);
								this.drawScore(g);
								break;
							case 1:
								// accuracy is hits per shot in percent, and payout scales score by
								// it. Example: 12 hits in 20 shots give score 120, accuracy 12 *
								// 100 / 20 = 60 and payout 120 * 60 / 100 = 72. With no shots all
								// three are set to 0, so no division runs.
								if (this.shotsFired > 0) {
									accuracy = ((score / 10) * 100) / shotsFired;
									payout = (score * accuracy) / 100;
								} else {
									score = 0;
									accuracy = 0;
									payout = 0;
								}
								endPhase = 2;
								break;
							case 2:
								// The board rises 15 px per frame from below the screen and
								// reaches offset 300 after 20 frames. The three text lines sit
								// 101, 116 and 131 px below the board's anchor.
								g.drawImage(board, game.screenWidth / 2, 144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2, 229 + screenHeight - scrollOffset,
										17);
								game.fontRenderer.drawText(g, "Score:" + score, game.screenWidth / 2,
										245 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Acc%:" + accuracy, game.screenWidth / 2,
										260 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Total:" + payout, game.screenWidth / 2,
										275 + screenHeight - scrollOffset, 17);
								if (scrollOffset < 300) {
									scrollOffset += 15;
									break;
								}
								endPhase = 3;
								break;
							case 3:
								g.drawImage(board, game.screenWidth / 2, 144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2, 229 + screenHeight - scrollOffset,
										17);
								game.fontRenderer.drawText(g, "Score:" + score, game.screenWidth / 2,
										245 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Acc%:" + accuracy, game.screenWidth / 2,
										260 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Total:" + payout, game.screenWidth / 2,
										275 + screenHeight - scrollOffset, 17);
								break;
							default:
							}
							break;
						default:
						}
						break;
					// Start prompt showing the attempt board that state 220 loaded; key 5 switches
					// to subPhase 1.
					case 10:
						g.drawImage(scoreBackground, screenWidth / 2, 85, 17);
						g.drawImage(board, 192, 143, 20);
						g.setColor(0x000000);
						g.fillRect(0, screenHeight - 20, screenWidth, 20);
						game.fontRenderer.drawText(g, "Press5/joystick", screenWidth / 2, screenHeight - 10,
								Graphics.HCENTER | Graphics.VCENTER);
						break;
					default:
					}
					break; // End level 1
				case 2:
					g.drawImage(background, 0, 0, 20);

					switch (subPhase) {
					case 0:
						this.counterA = 0;
						this.counterB = 0;
						this.state = 0;
						this.subPhase = 10;
						break;
					case 1:
						g.drawImage(header, screenWidth / 2, 0, 17);
						switch (phase) {
						case 0:
							// scrollOffset acts as an intro counter here: 13 frames of 5 reach 65,
							// then it is set back to 0 for the result board.
							if (scrollOffset < 65) {
								scrollOffset += 5;
								break;
							}
							try {
								scoreBackground = null;
								board = null;
								holeImages = null;
								hitTimers = null;
								System.gc();
								try {
									sfxStream = this.getClass().getResourceAsStream("/hit2.mid");
									sfxPlayer = Manager.createPlayer(sfxStream, "audio/midi");
									sfxPlayer.realize();
								} catch (IOException e) {
									System.out.println("" + e);
								} catch (MediaException e) {
									e.printStackTrace();
								}
								try {
									musicStream = this.getClass().getResourceAsStream("/correct2.mid");
									musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
									musicPlayer.realize();
								} catch (IOException e) {
									System.out.println("" + e);
								} catch (MediaException e) {
									e.printStackTrace();
								}
								scoreBackground = Image.createImage("/sbg.png");
								board = Image.createImage("/m0.png");
								weapon = Image.createImage("/bat1.png");
								cursor = Image.createImage("/bat0.png");
								panel = Image.createImage("/panel.png");
								bullet = Image.createImage("/mallet.png");
								Image.createImage("/dash.png");
								hitFrames = new Image[3];
								leftSprites = new Image[3];
								for (int i = 0; i < leftSprites.length; i++) {
									leftSprites[i] = Image.createImage("/rat" + i + ".png");
									hitFrames[i] = Image.createImage("/hit2" + i + ".png");
								}
								// All six dust images are the same resource, one per hole;
								// hitTimers holds each hole's dust frame count.
								holeImages = new Image[6];
								for (int i = 0; i < holeImages.length; i++) {
									holeImages[i] = Image.createImage("/bd.png");
								}
								hitTimers = new int[6];
							} catch (Exception e) {
								System.out.println("Error in image 0" + e);
							}
							// Resetting scrollOffset makes the result board start fully below the
							// screen at the end of the round.
							scrollOffset = 0;
							phase = 1;
							break;
						case 1:
							// The idle mallet shows only while no strike is in progress.
							if (shotState == 0) {
								g.drawImage(hitFrames[0], 88, 41, 20);
							}

							// Dust bursts over the holes after a whack
							if (hitTimers[0] != 0) {
								// A timer set to 1 draws dust for five frames (values 1 to 5) and
								// then returns to 0. The holes lie three on a top row and three on
								// a bottom row, in the same order as keys 1..6.
								if (hitTimers[0] < 6) {
									g.drawImage(holeImages[0], 37, 106, 20);
									hitTimers[0]++;
								} else {
									hitTimers[0] = 0;
								}
							}
							if (hitTimers[1] != 0) {
								if (hitTimers[1] < 6) {
									g.drawImage(holeImages[1], 108, 107, 20);
									hitTimers[1]++;
								} else {
									hitTimers[1] = 0;
								}
							}
							if (hitTimers[2] != 0) {
								if (hitTimers[2] < 6) {
									g.drawImage(holeImages[2], 174, 109, 20);
									hitTimers[2]++;
								} else {
									hitTimers[2] = 0;
								}
							}
							if (hitTimers[3] != 0) {
								if (hitTimers[3] < 6) {
									g.drawImage(holeImages[3], 26, 153, 20);
									hitTimers[3]++;
								} else {
									hitTimers[3] = 0;
								}
							}
							if (hitTimers[4] != 0) {
								if (hitTimers[4] < 6) {
									g.drawImage(holeImages[4], 105, 156, 20);
									hitTimers[4]++;
								} else {
									hitTimers[4] = 0;
								}
							}
							if (hitTimers[5] != 0) {
								if (hitTimers[5] < 6) {
									g.drawImage(holeImages[5], 182, 153, 20);
									hitTimers[5]++;
								} else {
									hitTimers[5] = 0;
								}
							}

							// Rat cycle per hole: 0 waits targetTimers[i] frames (0..39), counted
							// in targetY. States 1 and 2 rise over two frames, 3 stays fully up
							// for targetX[i] frames (0..19), and 4 and 5 sink; then new random
							// timings restart at 0. -1 marks a struck rat.
							for (int i = 0; i < targetStates.length; i++) {
								switch (targetStates[i]) {
								case -1:
									// A struck rat draws the strike image and starts its hole's
									// dust timer. While the round is live it adds 10 and restarts
									// the hole with fresh timings; otherwise it stays struck under
									// the result board.
									switch (i) {
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
										g.drawImage(hitFrames[2], 88, 41, 20);
										hitTimers[i] = 1;
										break;
									default:
									}
									if (endPhase == 0) {
										score += 10;
										targetTimers[i] = Math.abs(random.nextInt() % 40);
										targetX[i] = Math.abs(random.nextInt() % 20);
										targetY[i] = 0;
										targetStates[i] = 0;
									}
									break;
								case 0:
									if (endPhase == 0) {
										if (targetY[i] < targetTimers[i]) {
											targetY[i]++;
										} else {
											targetY[i] = 0;
											targetStates[i] = 1;
										}
									}
									break;
								case 1:
									switch (i) {
									case 0:
										g.drawImage(leftSprites[0], 72, 124, 20);
										break;
									case 1:
										g.drawImage(leftSprites[0], 141, 123, 20);
										break;
									case 2:
										g.drawImage(leftSprites[0], 211, 126, 20);
										break;
									case 3:
										g.drawImage(leftSprites[0], 64, 172, 20);
										break;
									case 4:
										g.drawImage(leftSprites[0], 139, 171, 20);
										break;
									case 5:
										g.drawImage(leftSprites[0], 219, 173, 20);
										break;
									default:
									}
									if (endPhase == 0) {
										targetStates[i] = 2;
									}
									break;
								case 2:
									switch (i) {
									case 0:
										g.drawImage(leftSprites[0], 72, 124, 20);
										g.drawImage(leftSprites[1], 47, 135, 20);
										break;
									case 1:
										g.drawImage(leftSprites[0], 141, 123, 20);
										g.drawImage(leftSprites[1], 116, 134, 20);
										break;
									case 2:
										g.drawImage(leftSprites[0], 211, 126, 20);
										g.drawImage(leftSprites[1], 186, 137, 20);
										break;
									case 3:
										g.drawImage(leftSprites[0], 64, 172, 20);
										g.drawImage(leftSprites[1], 39, 183, 20);
										break;
									case 4:
										g.drawImage(leftSprites[0], 139, 171, 20);
										g.drawImage(leftSprites[1], 114, 182, 20);
										break;
									case 5:
										g.drawImage(leftSprites[0], 219, 173, 20);
										g.drawImage(leftSprites[1], 194, 184, 20);
										break;
									default:
									}
									if (endPhase == 0) {
										targetY[i] = 0;
										targetStates[i] = 3;
									}
									break;
								case 3:
									switch (i) {
									case 0:
										g.drawImage(leftSprites[0], 72, 114, 20);
										g.drawImage(leftSprites[1], 47, 125, 20);
										g.drawImage(leftSprites[2], 47, 141, 20);
										break;
									case 1:
										g.drawImage(leftSprites[0], 141, 113, 20);
										g.drawImage(leftSprites[1], 116, 124, 20);
										g.drawImage(leftSprites[2], 116, 140, 20);
										break;
									case 2:
										g.drawImage(leftSprites[0], 211, 116, 20);
										g.drawImage(leftSprites[1], 186, 127, 20);
										g.drawImage(leftSprites[2], 186, 143, 20);
										break;
									case 3:
										g.drawImage(leftSprites[0], 64, 162, 20);
										g.drawImage(leftSprites[1], 39, 173, 20);
										g.drawImage(leftSprites[2], 39, 189, 20);
										break;
									case 4:
										g.drawImage(leftSprites[0], 139, 161, 20);
										g.drawImage(leftSprites[1], 114, 172, 20);
										g.drawImage(leftSprites[2], 114, 188, 20);
										break;
									case 5:
										g.drawImage(leftSprites[0], 219, 163, 20);
										g.drawImage(leftSprites[1], 194, 174, 20);
										g.drawImage(leftSprites[2], 194, 190, 20);
										break;
									default:
									}
									if (endPhase == 0) {
										if (targetY[i] < targetX[i]) {
											targetY[i]++;
										} else {
											targetY[i] = 0;
											targetStates[i] = 4;
										}
									}
									break;
								case 4:
									switch (i) {
									case 0:
										g.drawImage(leftSprites[0], 72, 124, 20);
										g.drawImage(leftSprites[1], 47, 135, 20);
										break;
									case 1:
										g.drawImage(leftSprites[0], 141, 123, 20);
										g.drawImage(leftSprites[1], 116, 134, 20);
										break;
									case 2:
										g.drawImage(leftSprites[0], 211, 126, 20);
										g.drawImage(leftSprites[1], 186, 137, 20);
										break;
									case 3:
										g.drawImage(leftSprites[0], 64, 172, 20);
										g.drawImage(leftSprites[1], 39, 183, 20);
										break;
									case 4:
										g.drawImage(leftSprites[0], 139, 171, 20);
										g.drawImage(leftSprites[1], 114, 182, 20);
										break;
									case 5:
										g.drawImage(leftSprites[0], 219, 173, 20);
										g.drawImage(leftSprites[1], 194, 184, 20);
										break;
									default:
									}
									if (endPhase == 0) {
										targetStates[i] = 5;
									}
									break;
								case 5:
									switch (i) {
									case 0:
										g.drawImage(leftSprites[0], 72, 124, 20);
										break;
									case 1:
										g.drawImage(leftSprites[0], 141, 123, 20);
										break;
									case 2:
										g.drawImage(leftSprites[0], 211, 126, 20);
										break;
									case 3:
										g.drawImage(leftSprites[0], 64, 172, 20);
										break;
									case 4:
										g.drawImage(leftSprites[0], 139, 171, 20);
										break;
									case 5:
										g.drawImage(leftSprites[0], 219, 173, 20);
										break;
									default:
									}
									if (endPhase == 0) {
										targetTimers[i] = Math.abs(random.nextInt() % 40);
										targetX[i] = Math.abs(random.nextInt() % 20);
										targetY[i] = 0;
										targetStates[i] = 0;
									}
									break;
								default:
								}
							}

							// shotState holds the hole (1..6) being struck
							switch (shotState) {
							// With no strike pending, the mallet cursor sweeps 8 px per frame,
							// turning at x 0 and where its right edge would pass the screen width.
							// Which hole is struck depends only on the key, not on this position.
							case 0:
								g.drawImage(cursor, cursorX, cursorY - 15, 20);
								if (endPhase == 0) {
									switch (cursorDirection) {
									case 0:
										if (cursorX + cursor.getWidth() < screenWidth)
											cursorX += 8;
										else
											cursorDirection = 1;
										break;
									case 1:
										if (cursorX > 0)
											cursorX -= 8;
										else
											cursorDirection = 0;
										break;
									default:
									}
								}
								break;
							case 1:
								// Strike at hole 1 (key 1). actionState 0 shows the raised mallet
								// for one frame. State 1 brings it down: a visible rat is marked
								// struck and the music plays; otherwise the miss effect plays and
								// the strike ends. State 2 holds the hit pose one more frame.
								// Cases 2..6 repeat this for their holes.
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 90, 31, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 61, 106, 20);
									if (endPhase == 0) {
										// targetStates > 0 means the rat is showing. A hole still
										// waiting (0) or already struck (-1) counts as a miss.
										if (targetStates[0] > 0) {
											targetStates[0] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											// A miss ends the strike at once without a hold frame;
											// the mallet spent by the key press is not returned.
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 61, 106, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							case 2:
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 155, 31, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 134, 107, 20);
									if (endPhase == 0) {
										if (targetStates[1] > 0) {
											targetStates[1] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 134, 107, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							case 3:
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 219, 31, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 195, 107, 20);
									if (endPhase == 0) {
										if (targetStates[2] > 0) {
											targetStates[2] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 195, 107, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							case 4:
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 79, 77, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 40, 152, 20);
									if (endPhase == 0) {
										if (targetStates[3] > 0) {
											targetStates[3] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 62, 152, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							case 5:
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 155, 77, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 123, 157, 20);
									if (endPhase == 0) {
										if (targetStates[4] > 0) {
											targetStates[4] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 123, 157, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							case 6:
								switch (actionState) {
								case 0:
									g.drawImage(cursor, 230, 77, 20);
									if (endPhase == 0)
										actionState = 1;
									break;
								case 1:
									g.drawImage(weapon, 202, 154, 20);
									if (endPhase == 0) {
										if (targetStates[5] > 0) {
											targetStates[5] = -1;
											actionState = 2;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													musicPlayer.start();
												} catch (Exception e) {
												}
											}
										} else {
											shotState = 0;
											actionState = 0;
											if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
										}
									}
									break;
								case 2:
									g.drawImage(weapon, 202, 154, 20);
									if (endPhase == 0) {
										shotState = 0;
										actionState = 0;
									}
									break;
								default:
								}
								break;
							default:
							}

							// Same countdown and end handling as the duck game, but the board
							// scrolls to offset 360, which takes 24 frames.
							switch (endPhase) {
							case 0:
								if (this.tick < 1000000)
									this.tick++;
								else
									this.tick = 0;
								if (this.tick % 10 == 0) {
									if (timeLeft > 0)
										timeLeft--;
									else
										endPhase = 1;
								}
								if (ammo == 0)
									endPhase = 1;
								g.drawImage(panel, 0, screenHeight, 36);
								g.drawImage(bullet, 32, screenHeight - 14, 20);
								this.drawTime(g);
								this.drawAmmo(g);
								this.drawScore(g);
								break;
							case 1:
								if (this.shotsFired > 0) {
									accuracy = ((score / 10) * 100) / shotsFired;
									payout = (score * accuracy) / 100;
								} else {
									score = 0;
									accuracy = 0;
									payout = 0;
								}
								endPhase = 2;
								break;
							case 2:
								g.drawImage(board, game.screenWidth / 2, 144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2, 229 + screenHeight - scrollOffset,
										17);
								game.fontRenderer.drawText(g, "Score:" + score, game.screenWidth / 2,
										245 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Acc%:" + accuracy, game.screenWidth / 2,
										260 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Total:" + payout, game.screenWidth / 2,
										275 + screenHeight - scrollOffset, 17);
								if (scrollOffset < 360) {
									scrollOffset += 15;
									break;
								}
								endPhase = 3;
								break;
							case 3:
								g.drawImage(board, game.screenWidth / 2, 144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2, 229 + screenHeight - scrollOffset,
										17);
								game.fontRenderer.drawText(g, "Score:" + score, game.screenWidth / 2,
										245 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Acc%:" + accuracy, game.screenWidth / 2,
										260 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "Total:" + payout, game.screenWidth / 2,
										275 + screenHeight - scrollOffset, 17);
								break;
							default:
							}
							break;
						default:
						}
						break;
					case 10:
						g.drawImage(scoreBackground, screenWidth / 2, 85, 17);
						g.drawImage(board, 192, 143, 20);
						g.drawImage(header, screenWidth / 2, 0, 17);
						g.setColor(0x000000);
						g.fillRect(0, screenHeight - 20, screenWidth, 20);
						game.fontRenderer.drawText(g, "Press5/joystick", screenWidth / 2, screenHeight - 10,
								Graphics.HCENTER | Graphics.VCENTER);
						this.drawTime(g);
						break;
					default:
					}
					break; // End level 2
				case 3:
					// The level 3 background is drawn 10 px above the top edge.
					g.drawImage(background, 0, -10, 20);

					switch (subPhase) {
					case 0:
						System.gc();
						this.counterA = 0;
						this.counterB = 0;
						this.state = 0;
						this.subPhase = 10;
						break;
					case 1:
						// The header loads on the first play frame if state 220 did not supply
						// one.
						if (this.header == null) {
							try {
								header = Image.createImage("/header3.png");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						g.drawImage(header, screenWidth / 2, 0, 17);

						switch (phase) {
						case 0:
							// Same 13-frame intro count as level 2 before the push game loads.
							if (scrollOffset < 65) {
								scrollOffset += 5;
								break;
							}
							try {
								scoreBackground = null;
								board = null;
								powerBar = null;
								System.gc();
								try {
									sfxStream = this.getClass().getResourceAsStream(
											"/press.mid");
									sfxPlayer = Manager.createPlayer(
											sfxStream, "audio/midi");
									sfxPlayer.realize();
								} catch (IOException e) {
									System.out.println("" + e);
								} catch (MediaException e) {
									e.printStackTrace();
								}
								panel = Image.createImage("/panel1.png");
								cursor = Image.createImage("/arrowd.png");
								this.scoreBackground = Image.createImage("/sbg.png");
								board = Image.createImage("/m0.png");
								powerBar = Image.createImage("/power.png");
								powerFill = Image.createImage("/power1.png");
								powerEnd = Image.createImage("/power2.png");
								rightSprites = new Image[8];
								leftSprites = new Image[2];

								for (int i = 0; i < leftSprites.length; i++) {
									leftSprites[i] = Image.createImage("/m0.png");
								}
								for (int i = 0; i < rightSprites.length; i++) {
									rightSprites[i] = Image.createImage("/h" + i
											+ ".png");
								}
							} catch (Exception e) {
								System.out.println("Error in image 0" + e);
							}
							phase = 1;
							break;
						case 1:
							g.drawImage(header, screenWidth / 2, 0, 17);

							// Draw backgrounds
							g.setClip(0, 0, screenWidth, screenHeight);

							// The floor strip loaded by the constructor is drawn at y 185.
							g.drawImage(gameBackground, 0, 185, 20);

							switch (endPhase) {
							case 0:
								// bonzoPosition is the contest position. It starts at 0; pushes by
								// the player raise it toward 3, which wins as 4; Bonzo's pushes
								// lower it toward -3, which loses as -4. It also picks the pose
								// from rightSprites.
								switch (bonzoPosition) {
								case -4:

									// -4 is the lost end state; after 21 frames it jumps to state
									// 21, where the attempt pays nothing.
									g.drawImage(leftSprites[0], 111, 43, 20);
									// counterC rerolls 0..99 each frame until it lands on 5, a
									// 1-in-100 chance. Then counterB steps once per frame up to
									// 15, drops back to 5 and counterC clears. The same block runs
									// at every position.
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}

									g.drawImage(rightSprites[7], 65 + toggle, 159,
											20);
									this.counterA++;
									if (this.counterA > 20) {
										this.state = 21;
										this.counterA = 0;
										this.counterB = 0;
									}
									break;
								// -3 lasts one frame: it resets counterA and becomes -4.
								case -3:
									g.drawImage(leftSprites[0], 111, 43, 20);
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[7], 65 + toggle, 159,
											20);
									this.counterA = 0;
									bonzoPosition = -4;
									break;
								case -2:
									g.drawImage(leftSprites[0], 111, 43, 20);
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[6], 93 + toggle, 163,
											20);
									// counterA runs 0..81 and wraps in this pose; the player-side
									// poses 1 and 2 let it reach 201.
									this.counterA = (this.counterA > 80) ? 0
											: this.counterA + 1;
									break;
								case -1:
									g.drawImage(leftSprites[0], 111, 43, 20);
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[5], 112 + toggle, 143,
											20);
									this.counterA = (this.counterA > 80) ? 0
											: this.counterA + 1;
									break;
								case 0:
									if (leftSprites[0] != null)
										g.drawImage(leftSprites[0], 111, 43, 20);

									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}

									if (rightSprites[0] != null)
										g.drawImage(rightSprites[0], 105 + 15
												+ toggle, 143 - 10, 20);
									break;
								case 1:

									if (this.counterA <= 40
											&& (this.counterA % 16 >= 8)) {
										g.drawImage(leftSprites[0], 111, 43, 20);
									} else {
										g.drawImage(leftSprites[0], 111, 43, 20);
									}
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[2],
											119 + toggle, 143 - 6, 20);
									this.counterA = (this.counterA > 200) ? 0
											: this.counterA + 1;
									break;
								case 2:
									if (this.counterA <= 40
											&& (this.counterA % 16 >= 8)) {
										g.drawImage(leftSprites[0], 111, 43, 20);
									} else {
										g.drawImage(leftSprites[0], 111, 43, 20);
									}
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[3],
											105 + 15 + toggle, 172 - 10, 20);
									this.counterA = (this.counterA > 200) ? 0
											: this.counterA + 1;
									break;
								case 3:
									if (this.counterA <= 40
											&& (this.counterA % 16 >= 8)) {
										g.drawImage(leftSprites[0], 111, 43, 20);
									} else {
										g.drawImage(leftSprites[0], 111, 43, 20);
									}
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									// Reaching 3 wins: this frame turns it into 4 and restarts
									// counterA for the win delay.
									g.drawImage(rightSprites[4], 122, 150 + 10, 20);
									this.bonzoPosition = 4;
									this.counterA = 0;
									break;
								case 4:

									// Win state: after 21 frames endPhase becomes 1, which records
									// the seconds left as payout.
									g.drawImage(leftSprites[1], 111, 43, 20);
									if (this.counterC == 5 && this.counterB < 5) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 10) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB < 15) {
										this.counterB++;
									} else if (this.counterC == 5 && this.counterB == 15) {
										this.counterB = 5;
										this.counterC = 0;
									} else {
										this.counterC = Math
												.abs(random.nextInt() % 100);
									}
									g.drawImage(rightSprites[4], 122, 150 + 10, 20);
									this.counterA++;
									if (this.counterA > 20) {
										this.endPhase = 1;
										this.counterA = 0;
										this.counterB = 0;
									}

									break;
								default:
								}
								g.drawImage(titleBackground, 25, 31, 20);

								this.drawTime(g);

								// Draw Panel
								g.drawImage(panel, 0, screenHeight, 36);
								// The player's meterLeft (0..60) shows as the same fraction of
								// powerFill's width, filled from the left. Example: 30 on a 90 px
								// image clips to 45 px. Bonzo's meterRight fills powerEnd the same
								// way from the right edge.
								g.setClip(0, 225, (meterLeft * powerFill.getWidth() / 60),
										powerFill.getHeight());
								g.drawImage(powerFill, 0, 225, 20);

								g.setClip(screenWidth - ((meterRight * powerEnd.getWidth() / 60)),
										225, ((this.meterRight * powerEnd.getWidth() / 60)),
										powerFill.getHeight());
								g.drawImage(powerEnd, 226, 225, 20);
								g.setClip(0, 0, this.game.screenWidth,
										this.game.screenHeight);

								// The arrow sits at 102 + cursorX * 3096 / 96 - 2, which gives x
								// 100, 132, 164, 196 and 229 for cursorX 0..4. Anchor 33 centres
								// the arrow on that x.
								g.drawImage(
										cursor,
										102 + cursorX * 24 * 129 / 96 - 2,
										50, 33);
								g.drawImage(powerBar, 100, 49, 20);

								// The meters and clock run only for positions -3..3; the end
								// states -4 and 4 freeze them.
								if (bonzoPosition > -4 && bonzoPosition < 4) {
									// The clock stops during the player's push (shotState 2) and
									// Bonzo's push (3). Running out of time forces the lost state
									// -4.
									if (this.shotState < 2) {
										if (this.tick < 1000000)
											this.tick++;
										else
											this.tick = 0;

										if (this.tick % 10 == 0) {
											if (timeLeft > 0)
												timeLeft--;
											else {
												bonzoPosition = -4;
												counterA = 0;
											}
										}

									}
									// toggle alternates 0 and 1 each frame, shifting the pose by
									// one pixel; a change of position resets it to 0.
									if (this.toggle < 1)
										this.toggle++;
									else
										this.toggle = 0;

									// shotState here: 0 idle while Bonzo's meter runs, 1 player
									// charging meterLeft, 2 player push, 3 Bonzo push.
									switch (shotState) {
									case 0:
										// Bonzo's meter: in swingPhase 0 it waits bonzoDelay * 6
										// frames (bonzoDelay is 4..8, so 24..48 frames), then raises
										// stage by one. In swingPhase 1, meterRight climbs 1 per
										// frame to stage * 12. When stage 5 reaches 60, Bonzo
										// pushes (shotState 3).
										switch (swingPhase) {
										case 0:
											if (bonzoWait < bonzoDelay * 6) {
												bonzoWait++;
											} else if (stage < 5) {
												stage++;
												swingPhase = 1;
											}

											g.setColor(0, 0, 0);
											break;
										case 1:
											switch (stage) {
											// Each new stage lets Bonzo's meter climb 12 more,
											// then draws a fresh wait of 24..48 frames before the
											// next stage.
											case 1:
												if (meterRight < 12)
													meterRight++;
												else {
													bonzoWait = 0;
													bonzoDelay = Math.abs(random
															.nextInt() % 5) + 4;
													swingPhase = 0;
												}
												break;
											case 2:
												if (meterRight < 24)
													meterRight++;
												else {
													bonzoWait = 0;
													bonzoDelay = Math.abs(random
															.nextInt() % 5) + 4;
													swingPhase = 0;
												}
												break;
											case 3:
												if (meterRight < 36)
													meterRight++;
												else {
													bonzoWait = 0;
													bonzoDelay = Math.abs(random
															.nextInt() % 5) + 4;
													swingPhase = 0;
												}
												break;
											case 4:
												if (meterRight < 48)
													meterRight++;
												else {
													bonzoWait = 0;
													bonzoDelay = Math.abs(random
															.nextInt() % 5) + 4;
													swingPhase = 0;
												}
												break;
											case 5:
												if (meterRight < 60)
													meterRight++;
												else {
													bonzoWait = 0;
													bonzoDelay = Math.abs(random
															.nextInt() % 5) + 4;
													swingPhase = 0;
													shotState = 3;
												}
												break;
											default:
											}
										default:

										}
										break;
									case 1:
										// Each accepted key-5 hit raises powerCounter by one, and
										// meterLeft climbs 2 per frame to powerCounter * 12 before
										// returning to idle. Example: powerCounter 3 takes
										// meterLeft from 24 to 36 in six frames. The fifth hit
										// fills it to 60 and starts the push.
										switch (this.powerCounter) {
										case 1:
											if (meterLeft < 12)
												meterLeft += 2;
											else {
												shotState = 0;
											}
											break;
										case 2:
											if (meterLeft < 24)
												meterLeft += 2;
											else {
												shotState = 0;
											}
											break;
										case 3:
											if (meterLeft < 36)
												meterLeft += 2;
											else {
												shotState = 0;
											}
											break;
										case 4:
											if (meterLeft < 48)
												meterLeft += 2;
											else {
												shotState = 0;
											}
											break;
										case 5:
											if (meterLeft < 60)
												meterLeft += 2;
											else {
												shotState = 2;
											}
											break;
										default:
										}
										break;
									case 2:
										if (this.tick < 1000000)
											this.tick++;
										else
											this.tick = 0;
										// The prompt is shown for two frames out of every four,
										// counted by tick.
										if (this.tick % 4 < 2) {
											g.setColor(0, 0, 0);
											g
													.fillRect(
															(screenWidth / 2) - 40,
															(screenHeight / 2) - 4,
															80, 15);
											game.fontRenderer.drawText(
													g,
													"Press '0'",
													screenWidth / 2,
													(screenHeight / 2) - 8,
													Graphics.HCENTER | Graphics.TOP);
											this.counterA = 0;
										}

										// During the push, meterLeft drains 1 per frame, 60 frames
										// from full. 0 presses are counted in pushPresses on key
										// release.
										if (meterLeft > 0) {
											if (game.menu.mainMenuItems[2]
													.equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
											meterLeft--;
										} else {
											if (game.menu.mainMenuItems[2]
													.equals("SOUND ON")) {
												try {
													sfxPlayer.start();
												} catch (Exception e) {
												}
											}
											// Enough '0' presses push Bonzo back one step
											if (this.pushPresses > this.pushThreshold
													&& this.bonzoPosition < 3) {
												toggle = 0;
												this.bonzoPosition++;
											}
											// The player's charge resets fully, so the next push
											// needs five more hits on the target. The new
											// threshold is 10..15, and the strict test means
											// 11..16 presses are needed.
											this.powerCounter = 0;
											pushThreshold = Math.abs((random.nextInt() % 6)) + 10;
											this.pushPresses = 0;
											shotState = 0;
										}
										break;
									case 3:
										// Bonzo's push drains his meter 1 per frame, then moves
										// the position one step toward his side, never below -3,
										// and restarts his stages from 0.
										if (meterRight > 0)
											meterRight--;
										else {
											if (this.bonzoPosition > -3) {
												this.bonzoPosition--;
												toggle = 0;
											}
											this.stage = 0;
											this.shotState = 0;
										}
										break;
									default:
									}
								}

								// ticks counts every frame and paces the arrow. It moves right one
								// slot every other frame and left one slot every frame, turning at
								// 0 and 4.
								this.ticks++;
								// The arrow holds still during either push and at positions -3 and
								// 3 or beyond.
								if (bonzoPosition > -3 && bonzoPosition < 3
										&& (shotState == 0 || shotState == 1)) {
									switch (this.cursorMove) {
									case 0:
										if (this.cursorX < 4) {
											if (ticks % 2 == 0)
												this.cursorX++;
										} else
											this.cursorMove = 1;
										break;
									case 1:
										if (this.cursorX > 0) {
											this.cursorX--;
										} else
											this.cursorMove = 0;
										break;
									default:
									}
								}

								// The target marker at x 129, 161 or 193 (6 px wide, centred on
								// 132, 164 or 196) lines up with the arrow when cursorX =
								// targetIndex + 1, the same test key 5 makes. It is green in
								// shotState 0 and 3 and black in 1 and 2.
								switch (shotState) {
								case 0:
								case 3:
									g.setColor(0, 255, 0);
									g.fillRect(89 + ((this.targetIndex
											* 24 * 129 / 96) + 40), 50, 6, 10);
									break;
								case 1:
								case 2:
									g.setColor(0, 0, 0);
									g.fillRect(89 + ((this.targetIndex
											* 24 * 129 / 96) + 40), 50, 6, 10);
									break;
								default:
								}
								break;
							case 1:
								g.drawImage(leftSprites[1], 86, 23, 20);
								g.drawImage(rightSprites[3], 119, 110, 20);
								g.drawImage(panel, 0, screenHeight, 36);
								// A win pays the seconds left on the clock.
								payout = timeLeft;
								endPhase = 2;
								break;
							case 2:
								g.drawImage(board, game.screenWidth / 2,
										144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2,
										229 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "You Win",
										game.screenWidth / 2,
										250 + screenHeight - scrollOffset,
										Graphics.HCENTER | Graphics.TOP);
								game.fontRenderer.drawText(g, "Your Score:" + payout,
										game.screenWidth / 2,
										270 + screenHeight - scrollOffset,
										Graphics.HCENTER | Graphics.TOP);

								// The win board scrolls to offset 330, which takes 22 frames.
								if (scrollOffset < 330) {
									scrollOffset += 15;
									break;
								}
								endPhase = 3;
								break;
							case 3:
								g.drawImage(board, game.screenWidth / 2,
										144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2,
										229 + screenHeight - scrollOffset, 17);
								game.fontRenderer.drawText(g, "You Win",
										game.screenWidth / 2,
										250 + screenHeight - scrollOffset,
										Graphics.HCENTER | Graphics.TOP);
								game.fontRenderer.drawText(g, "Your Score:" + payout,
										game.screenWidth / 2,
										270 + screenHeight - scrollOffset,
										Graphics.HCENTER | Graphics.TOP);
								break;
							default:
							}

							break;
						default:
						}

						break;
					case 10:
						g.drawImage(header, screenWidth / 2, 0, 17);
						g.drawImage(scoreBackground, screenWidth / 2, 85, 17);
						g.drawImage(board, 192, 143, 20);
						g.setColor(0x000000);
						g.fillRect(0, screenHeight - 20, screenWidth, 20);
						game.fontRenderer.drawText(g, "Press5/joystick", screenWidth / 2,
								screenHeight - 10, Graphics.HCENTER
										| Graphics.VCENTER);
						break;
					default:
					}

					break; // End level 3
				case 4:
					System.out.println("go=" + subPhase);
					switch (subPhase) {
					case 0:
						System.gc();
						this.counterA = 0;
						this.counterB = 0;
						this.state = 0;
						this.subPhase = 10;
						break;
					case 1:
						g.drawImage(background, 0, 0, 20);
						g.drawImage(header, screenWidth / 2, 0, 17);
						// Intro and prompt frames show the tower's ground pieces at their
						// unscrolled positions.
						g.drawImage(base, game.screenWidth / 2, 72, 17);
						g.drawImage(backdrop, game.screenWidth / 2, -7, 17);
						g.drawImage(box, game.screenWidth / 2, 82, 17);

						System.out.println("part=" + phase);
						switch (phase) {
						case 0:
							// Same 13-frame intro as the other games, with the robot drawn at its
							// starting height.
							if (scrollOffset < 65) {
								g.drawImage(header, screenWidth / 2, 0, 17);
								g.drawImage(robot, 109, 127 + this.climbOffset, 20);
								scrollOffset += 5;
								break;
							}
							try {
								scoreBackground = null;
								board = null;
								System.gc();

								finaleA = Image.createImage("/end0.png");
								finaleB = Image.createImage("/end1.png");
								weapon = Image.createImage("/bat41.png");
								cursor = Image.createImage("/bat40.png");
								targetLeft = Image.createImage("/p0.png");
								targetRight = Image.createImage("/p1.png");
								panel = Image.createImage("/splat.png");
								scoreBackground = Image.createImage("/sbg.png");
								board = Image.createImage("/m0.png");

								try {
									sfxStream = this.getClass().getResourceAsStream(
											"/hit4.mid");
									sfxPlayer = Manager.createPlayer(
											sfxStream, "audio/midi");
									sfxPlayer.realize();
								} catch (IOException e) {
									System.out.println("" + e);
								} catch (MediaException e) {
									e.printStackTrace();
								}
								try {
									musicStream = this.getClass()
											.getResourceAsStream("/up4.mid");
									musicPlayer = Manager.createPlayer(
											musicStream, "audio/midi");
									musicPlayer.realize();
								} catch (IOException e) {
									System.out.println("" + e);
								} catch (MediaException e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								System.out.println("Error in image 0" + e);
							}
							// scrollOffset returns to 0 so the result board later starts below the
							// screen.
							this.scrollOffset = 0;
							phase = 1;

							g.drawImage(header, screenWidth / 2, 0, 17);
							g.drawImage(robot, 109, 127 + this.climbOffset, 20);
							break;
						case 1:
							g.setClip(0, 0, screenWidth, screenHeight);
							g.drawImage(header, screenWidth / 2, 0, 17);

							// Scrolling tower background
							for (int i = 0; i < 6; i++) {
								// Only the background tiles (one screen height each, six in all)
								// that overlap the visible area are drawn as the view scrolls up
								// by climbOffset.
								if ((0 - (this.screenHeight * i) + this.climbOffset >= -this.screenHeight)
										&& ((0 - (this.screenHeight * i)) + this.climbOffset < this.screenHeight)) {
									g.drawImage(this.background, 0, 0
											- (this.screenHeight * i)
											+ this.climbOffset, 20);
								}
							}
							g.drawImage(base, game.screenWidth / 2, 72
									+ this.climbOffset, 17);
							g.drawImage(robot, 109, 127 + this.climbOffset, 20);

							// Height markings on the tower
							for (int i = 0; i < 16; i++) {
								// Marking i sits at y 53 - 71i + climbOffset. For i 0..9 it reads
								// i then 0 (30 for i 3); for i 10..15 it reads 1, i - 10 and 0
								// (120 for i 12). The else branch also draws 170 at y -1143, and
								// every row redraws a backdrop piece 71 px above the last.
								if (i >= 0 && i <= 9) {
									g.drawImage(digits[i], game.screenWidth
											- digits[0].getWidth(), 53 - (i * 71)
											+ this.climbOffset, 24);
									g.drawImage(digits[0], game.screenWidth - 5,
											53 - (i * 71) + this.climbOffset, 24);
								} else {
									g.drawImage(digits[1], game.screenWidth - ((digits[0].getWidth() * 2) + 5),
											53 - (i * 71) + this.climbOffset, 24);
									g.drawImage(digits[i - 10], game.screenWidth
											- (digits[0].getWidth() + 5), 53
											- (i * 71) + this.climbOffset, 24);
									g.drawImage(digits[0], game.screenWidth - 5,
											53 - (i * 71) + this.climbOffset, 24);

									g.drawImage(digits[1], game.screenWidth - ((digits[0].getWidth() * 2) + 5),
											-1143 + this.climbOffset, 24);
									g.drawImage(digits[7], game.screenWidth - (5 + digits[0].getWidth()),
											-1143 + this.climbOffset, 24);
									g.drawImage(digits[0], game.screenWidth - 5,
											-1143 + this.climbOffset, 24);
								}

								g.drawImage(backdrop, game.screenWidth / 2, -7
										- (71 * i) + this.climbOffset, 17);
							}

							// The top image appears only once the view nears the top of the tower,
							// and it switches from finaleB to finaleA once climbOffset reaches
							// 373.
							if (-291 + this.climbOffset + 142 >= -screenHeight / 2) {
								if (-291 + this.climbOffset >= 82)
									g.drawImage(this.finaleA, game.screenWidth / 2,
											-1192 + this.climbOffset, 17);
								else
									g.drawImage(this.finaleB, game.screenWidth / 2,
											-1192 + this.climbOffset, 17);
							}
							g.drawImage(box, game.screenWidth / 2, 82, 17);

							// shotState here: 0 bat bouncing while power is pumped, 1 punch
							// thrown, 2 impact scored, 3 robot climbing, 4 result board.
							switch (shotState) {
							case 0:
								// Power leaks 6 every third frame, about 2 per frame, floored at
								// 0. Each key-5 release adds 8, so power grows only while releases
								// come more often than once per four frames.
								if (this.tick < 1000000)
									this.tick++;
								else
									this.tick = 0;
								if (this.tick % 3 == 0) {
									if (this.powerCounter - 6 > 0)
										this.powerCounter -= 6;
									else
										this.powerCounter = 0;
								}
								g.drawImage(cursor, cursorX + 40, cursorY, 20);

								// Bounce the bat inside its box
								if (cursorX < 17) {
									cursorX = 17;
									this.velocityX = -this.velocityX;
								}

								if (cursorX > 177) {
									cursorX = 177;
									this.velocityX = -this.velocityX;
								}

								if (cursorY < 100) {
									cursorY = 100;
									this.velocityY = -this.velocityY;
								}

								if (cursorY > 150) {
									cursorY = 150;
									this.velocityY = -this.velocityY;
								}

								// Speed grows with power: each axis moves 2 * (powerCounter / 30 +
								// 1) px per frame. That is 2 px with no power and 14 px at the cap
								// of 204, since 204 / 30 = 6.
								cursorX += velocityX * ((powerCounter / 30) + 1);
								cursorY += velocityY * ((powerCounter / 30) + 1);
								// targetRight is the gauge's background. targetLeft is drawn over
								// it, clipped to height (210 + climbOffset) - powerCounter, so
								// more power uncovers more of targetRight.
								g.drawImage(targetRight, 294, 12 + climbOffset, 20);
								// The power gauge is a full image clipped by height.
								g.setClip(
										294,
										6 + climbOffset,
										20,
										(210 + climbOffset)
												- powerCounter);
								g.drawImage(targetLeft, 294, 12 + climbOffset, 20);
								break;
							case 1:
								g.drawImage(weapon, cursorX - 25 + 40, cursorY + 20
										+ 10, 20);
								g.drawImage(targetRight, 294, 12 + climbOffset, 20);
								g.setClip(
										294,
										6 + climbOffset,
										20,
										(210 + climbOffset)
												- powerCounter);
								g.drawImage(targetLeft, 294, 12 + climbOffset, 20);
								// The impact point follows the bat: impactX = cursorX + 7 and
								// impactY = cursorY + 87. Inside the box that gives 24..184 by
								// 187..237, the range computeHitZone rates.
								this.impactX = cursorX - 15 + 22;
								this.impactY = cursorY + 35 + 52;

								this.shotState = 2;
								break;
							case 2:

								if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
									try {
										sfxPlayer.start();
									} catch (Exception e) {
									}
								}
								g.drawImage(panel, cursorX - 15 - 32,
										((cursorY + 35) + 24), 20);
								g.drawImage(weapon, cursorX - 25 + 40, cursorY + 20
										+ 10, 20);
								g.drawImage(targetRight, 294, 12 + climbOffset, 20);
								g.setClip(
										294,
										6 + climbOffset,
										20,
										(210 + climbOffset)
												- ((powerCounter * 300) / 204));
								g.drawImage(targetLeft, 294, 12 + climbOffset, 20);
								computeHitZone();
								// score is the climb height in pixels. Examples: power 204 in zone
								// 4 gives 1200 * 5 / 5 = 1200; power 102 in zone 2 gives 600 * 3 /
								// 5 = 360; a zone-0 miss still climbs a fifth of the scaled power.
								score = (((powerCounter * 1200) / 204) * (hitZone + 1)) / 5;
								if (game.menu.mainMenuItems[2].equals("SOUND ON")) {
									try {
										musicPlayer.start();
									} catch (Exception e) {
									}
								}
								this.shotState = 3;
								break;
							case 3:
								g.drawImage(cursor, cursorX + 40, cursorY
										+ this.climbOffset, 20);

								// The view climbs 11 px per frame until within 10 of score, then
								// snaps to it. payout = (climbOffset + 24) * 170 / 1200, so 360
								// pays 384 * 170 / 1200 = 54 and 1200 pays 173.
								if (climbOffset < score - 10) {
									climbOffset += 11;
								} else {
									this.climbOffset = score;
									payout = (this.climbOffset + 24) * 170 / 1200;
									this.shotState = 4;
								}

								break;
							case 4:
								g.drawImage(board, game.screenWidth / 2,
										144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2,
										229 + screenHeight - scrollOffset, 17);

								this.drawTotal(g);

								// The board scrolls to 300 in 20 frames, then endPhase 3 lets key
								// 5 end the attempt. shotState stays 4, so the board keeps being
								// drawn.
								if (scrollOffset < 300) {
									scrollOffset += 15;
									break;
								}
								endPhase = 3;
								break;
							case 5:
								endPhase = 3;
								g.drawImage(board, game.screenWidth / 2,
										144 + screenHeight - scrollOffset, 17);
								g.drawImage(scoreBackground, game.screenWidth / 2,
										229 + screenHeight - scrollOffset, 17);

								this.drawTotal(g);

								break;
							default:
							}

							g.setClip(0, 0, screenWidth, screenHeight);
							g.drawImage(header, screenWidth / 2, 0, 17);
							break;

						default:
						}
						break;
					// Start prompt over the tower's ground pieces, with the attempt board loaded
					// by state 220.
					case 10:
						g.drawImage(background, 0, 0, 20);
						g.drawImage(base, game.screenWidth / 2, 72, 17);
						g.drawImage(backdrop, game.screenWidth / 2, -7, 17);
						g.drawImage(box, game.screenWidth / 2, 82, 17);

						g.drawImage(header, screenWidth / 2, 0, 17);
						g.drawImage(scoreBackground, screenWidth / 2, 85, 17);
						g.drawImage(board, 192, 143, 20);
						g.drawImage(header, screenWidth / 2, 0, 17);
						g.setColor(0x000000);
						g.fillRect(0, screenHeight - 20, screenWidth, 20);
						game.fontRenderer.drawText(g, "Press5/joystick", screenWidth / 2,
								screenHeight - 10, Graphics.HCENTER
										| Graphics.VCENTER);
						break;
					default:
					}
					break; // End level 4
				default:
				}
				break;
			// Final scorecard: one line per game with its best payout, then the total.
			case 1:
				g.drawImage(this.background, 0, 0, 20);
				g.drawImage(title, game.screenWidth / 2, 43, 17);

				game.fontRenderer.drawText(g, "Scorecard", game.screenWidth / 2, 80, 17);

				for (int i = 0; i < 4; i++) {
					game.fontRenderer.drawText(g,
							game.menu.gameNames[i] + ":" + this.levelScores[i], game.screenWidth / 2,
							114 + (i * 15), 17);
				}
				this.game.fontRenderer.drawText(g, "Total Score: " + this.totalScore, game.screenWidth / 2, 174,
						Graphics.HCENTER | Graphics.TOP);
				game.fontRenderer.drawText(g, "Press5/joystick", screenWidth / 2, screenHeight - 10,
						Graphics.HCENTER | Graphics.VCENTER);
				break;
			// Instruction screen. The menu pages the text by pageIndex, keys 2 and 8 change the
			// page, and key 5 goes to state 220.
			case 2:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 320, 250);

				g.drawImage(scoreBackground, 0, 0, 20);
				g.drawImage(title, game.screenWidth / 2, 37, 17);
				g.drawImage(board, screenWidth, 59, 24);

				// gameNames is indexed by level - 1, so level must be 1..4 here.
				game.fontRenderer.drawText(g, game.menu.gameNames[level - 1], game.screenWidth / 2, 80,
						Graphics.HCENTER | Graphics.TOP);

				switch (level) {
				case 1:
					game.menu.textLines = new String[] { "Use your mobile", "keypad to shoot as", "many ducks as you",
							"can in 60 seconds.", "You have 3 attempts", "and your best attempt", "score is carried forward",
							"to the total scorecard" };
					game.menu.drawPagedText(g, game.menu.textLines, 115, 6, 15);

					game.fontRenderer.drawText(g, "Press5/joystick", game.screenWidth / 2, game.screenHeight - 20,
							Graphics.HCENTER | Graphics.TOP);
					break;
				case 2:
					game.menu.textLines = new String[] { "Use the mallet to whack", "the rats that pop up.",
							"Press the corresponding", "number on the hole", "where the rats appear", "to give them a sound",
							"whack. You have 60", "seconds per attempt", "and the best of 3", "attempt scores is",
							"carried forward to", "the total scorecard" };
					game.menu.drawPagedText(g, game.menu.textLines, 115, 6, 15);

					game.fontRenderer.drawText(g, "Press5/joystick", game.screenWidth / 2, game.screenHeight - 20,
							Graphics.HCENTER | Graphics.TOP);
					break;
				case 3:
					game.menu.textLines = new String[] { "Press the joystick / 5", "when the arrow is over",
							"over meter to build up", "your power. When the", "power meter is full,",
							"rapidly press '0' to", "push against Bonzo", "the Clown.You have", "3 attempts and your",
							"best attempt score is", "carried forward to", "the total scorecard" };
					game.menu.drawPagedText(g, game.menu.textLines, 115, 6, 15);

					game.fontRenderer.drawText(g, "Press5/joystick", game.screenWidth / 2, game.screenHeight - 20,
							Graphics.HCENTER | Graphics.TOP);
					break;
				case 4:
					game.menu.textLines = new String[] { "Press the joystick / 5", "to rapidly build up", "your power meter.",
							"When you have built", "up enough power, time", "yourself perfectly and",
							"press '0' to punch the", "target in the centre.", "You have 3 attempts",
							"and your best attempt", "score is carried forward", "to the total scorecard" };
					game.menu.drawPagedText(g, game.menu.textLines, 115, 6, 15);

					game.fontRenderer.drawText(g, "Press5/joystick", game.screenWidth / 2, game.screenHeight - 20,
							Graphics.HCENTER | Graphics.TOP);
					break;
				default:

				}
				break;

			// End of attempt, run in a single frame. It closes the players and drops the level's
			// images, settles payout for levels 2 and 3, keeps the best payout and picks the next
			// screen.
			case 21:
				closePlayers();

				switch (level) {
				case 1:
					background = null;
					weapon = null;
					cursor = null;
					panel = null;
					bullet = null;
					fireFrames = null;
					hitFrames = null;
					leftSprites = null;
					rightSprites = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					System.gc();
					break;
				case 2:
					background = null;
					weapon = null;
					cursor = null;
					panel = null;
					bullet = null;
					hitFrames = null;
					leftSprites = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					System.gc();
					// Recomputes level 2's accuracy and payout from the final score and shot
					// count, using the same formula as its endPhase 1.
					if (this.shotsFired > 0) {
						accuracy = ((score / 10) * 100) / shotsFired;
						payout = (score * accuracy) / 100;
					} else {
						score = 0;
						accuracy = 0;
						payout = 0;
					}
					break;
				case 3:
					background = null;
					panel = null;

					leftSprites = null;
					rightSprites = null;
					cursor = null;
					sfxPlayer = null;
					sfxStream = null;
					powerBar = null;
					System.gc();
					// Only a win (bonzoPosition 4) pays the seconds left; a lost attempt pays
					// nothing.
					payout = (bonzoPosition == 4) ? timeLeft : 0;
					break;
				case 4:
					background = null;
					base = null;
					backdrop = null;
					box = null;
					finaleA = null;
					finaleB = null;
					weapon = null;
					cursor = null;
					targetLeft = null;
					targetRight = null;
					panel = null;
					scoreBackground = null;
					board = null;
					sfxPlayer = null;
					musicPlayer = null;
					sfxStream = null;
					musicStream = null;
					powerBar = null;
					System.gc();
					break;
				default:
				}

				// Only a better attempt replaces the level's best; payouts of 40, 72 and 55 keep
				// 72.
				if (this.payout > this.levelScores[this.level - 1]) {
					this.levelScores[this.level - 1] = this.payout;
				}

				try {
					// Menu images go into the play image fields; state 220 or 22 replaces them
					// later.
					this.scoreBackground = Image.createImage("/menubg.png");
					this.board = Image.createImage("/imghand.png");
					this.background = Image.createImage("/menubg.png");
				} catch (Exception e) {
					System.out.println("Error in image 220" + e);
				}
				// Attempts 1..3 repeat the same game through state 220. After the third, the next
				// level starts at attempt 1 via Loading (222, then 22, then instructions). After
				// level 4 the scorecard appears.
				if (this.attempt < 3) {
					this.attempt++;
					resetLevel();
					state = 220;
				} else {
					if (level < 4) {
						level++;
						resetLevel();
						attempt = 1;
						state = 222;
					} else {
						// The total is the sum of the four best payouts.
						totalScore = levelScores[0] + levelScores[1]
								+ levelScores[2] + levelScores[3];
						state = 1;
					}
				}
				break;
			// Drops the current screen images, requests a collection, loads the instruction screen
			// images and shows the instructions.
			case 22:
				this.background = null;
				this.board = null;
				this.scoreBackground = null;
				System.gc();
				try {
					this.scoreBackground = Image.createImage("/menubg.png");
					this.board = Image.createImage("/imghand.png");
					this.background = Image.createImage("/intro.png");
				} catch (Exception e) {
					System.out.println("Error in image 220" + e);
				}
				state = 2;
				break;
			case 23:
				break;
			// Leaves play for the game menu: sets the owner's static state to 15, puts this
			// canvas's state back to 0 and hands the display to the menu.
			case 133:
				g.setColor(0);
				g.fillRect(0, 0, 320, 260);
				// Game Menu
				Carnival.state = 15;
				state = 0;
				game.display.setCurrent(game.menu);
				break;
			// After the scorecard: releases the menu resources, clears totalScore, relabels the
			// first main-menu item PLAY AGAIN and shows the menu.
			case 134:
				game.menu.releaseResources();
				totalScore = 0;
				Carnival.state = 2;
				game.menu.subState = 0;
				game.menu.mainMenuItems[0] = "PLAY AGAIN";
				game.display.setCurrent(game.menu);
				break;
			// Prepares an attempt. It resets the level's play state and swaps the menu images for
			// the attempt board, level background and header. It then enters play at subPhase 0,
			// which becomes the start prompt on the next frame.
			case 220:
				this.resetLevel();
				background = null;
				board = null;
				scoreBackground = null;
				System.gc();
				try {
					this.scoreBackground = Image.createImage("/imgattemptbg.png");
					this.background = Image.createImage("/gamebg" + level + ".png");
					this.board = Image.createImage("/imgattempt" + attempt + ".png");
					switch (level) {
					case 1:
						Image.createImage("/bg1l0.png");
						Image.createImage("/bg1r0.png");
						Image.createImage("/bg1l1.png");
						Image.createImage("/bg1r1.png");
						Image.createImage("/bg1l2.png");
						Image.createImage("/bg1r2.png");
						weaponRight = Image.createImage("/gunr.png");
						weaponLeft = Image.createImage("/gunl.png");
						this.header = Image.createImage("/header1.png");
						break;
					case 2:
						this.header = Image.createImage("/header2.png");
						break;
					case 3:
						this.header = Image.createImage("/header3.png");
						break;
					case 4:
						this.header = Image.createImage("/header4.png");
						base = Image.createImage("/base.png");
						backdrop = Image.createImage("/bbg.png");
						box = Image.createImage("/box.png");
						break;
					default:

					}
				} catch (Exception e) {
					System.out.println("Error in image 220" + e);
				}
				this.state = 0;
				break;
			// Draws Loading for one frame; state 22 does the loading on the following frame.
			case 222:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 320, 250);

				game.fontRenderer.drawText(g, "Loading...", game.screenWidth / 2, game.screenHeight / 2,
						Graphics.HCENTER | Graphics.TOP);

				this.state = 22;
				break;
			default:
			}
		} else {
			// Paused: nothing advances, and only a white band with PAUSED is drawn using the label
			// renderer.
			g.setColor(255, 255, 255);
			g.fillRect(0, (screenHeight / 2) - 10, screenWidth, 20);
			g.setColor(0, 0, 0);
			game.labels.drawText(g, "PAUSED", screenWidth / 2, (screenHeight / 2) - 10,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Maps keys to actions for the current screen; most cases accept a negative code alongside a
	 * keypad key. Presses only set fields for the next paint. Every key except pound is ignored
	 * while paused, and pound is handled in either state, so it both pauses and resumes.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						switch (subPhase) {
						case 1:
							// In the duck game, keys 2, 4, 6 and 8 set a held direction that paint
							// applies 8 px per frame until the key is released.
							if (phase == 3 && endPhase == 0 && timeLeft > 0) {
								keyDirection = 2;
							}
							break;
						default:
						}
						break;
					case 2:
						// In the rat game, key 2 strikes the top-middle hole. Each strike costs
						// one of 50 mallets, hit or miss, and a new strike is accepted only after
						// the previous one finishes (shotState 0).
						if (subPhase == 1 && phase == 1 && endPhase == 0
								&& timeLeft > 0 && shotState == 0 && ammo > 0) {
							shotsFired++;
							ammo--;
							actionState = 0;
							shotState = 2;
						}
						break;
					default:
					}
					break;
				case 2:
					// On the instruction screen, keys 2 and 8 move the menu's page index.
					game.menu.pageIndex--;
					break;
				default:
				}
			}
			break;
		case -2:
		case Canvas.KEY_NUM8:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						switch (subPhase) {
						case 1:
							if (phase == 3 && endPhase == 0 && timeLeft > 0) {
								keyDirection = 8;
							}
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
					break;
				case 2:
					game.menu.pageIndex++;
					break;
				default:
				}
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						switch (subPhase) {
						case 1:
							if (phase == 3 && endPhase == 0 && timeLeft > 0) {
								keyDirection = 4;

							}
							break;
						default:
						}
						break;
					case 2:
						if (subPhase == 1 && phase == 1 && endPhase == 0
								&& timeLeft > 0 && shotState == 0 && ammo > 0) {
							shotsFired++;
							ammo--;
							actionState = 0;
							shotState = 4;
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						switch (subPhase) {
						case 1:
							if (phase == 3 && endPhase == 0 && timeLeft > 0) {
								keyDirection = 6;
							}
							break;
						default:
							break;
						}
						break;
					case 2:
						if (subPhase == 1 && phase == 1 && endPhase == 0
								&& timeLeft > 0 && shotState == 0 && ammo > 0) {
							shotsFired++;
							ammo--;
							actionState = 0;
							shotState = 6;
						}
						break;
					default:
						break;
					}
					break;
				default:
				}
			}
			break;
		case -6:
		case Canvas.KEY_STAR:
			// Star leaves play for the game menu only after the game's loader has run: phase 3 in
			// level 1, phase 1 in the others.
			if (!paused && state == 0 && subPhase == 1) {
				switch (level) {
				case 1:
					if (phase == 3) {
						this.state = 133;
					}
					break;
				case 2:
				case 3:
				case 4:
					if (phase == 1) {
						this.state = 133;
					}
					break;
				default:
				}
			}
			break;

		case -7:
		case Canvas.KEY_POUND:
			// Pound toggles pause in the same play phases and repaints at once, so the banner or
			// the game shows immediately.
			if (state == 0 && subPhase == 1) {
				switch (level) {
				case 1:
					if (phase == 3) {
						paused = !paused;
						this.repaint();
					}
					break;
				case 2:
				case 3:
				case 4:
					if (phase == 1) {
						paused = !paused;
						this.repaint();
					}
					break;
				default:
				}
			}
			break;

		case -5:
		case Canvas.KEY_NUM5:
			if (!paused) {
				switch (state) {
				case 0:
					switch (subPhase) {
					case 1:
						switch (level) {
						case 1:
							if (phase == 3) {
								if (endPhase == 0) {
									// A duck shot needs time left, ammo and a finished muzzle
									// flash; shotsFired feeds the accuracy calculation.
									if (timeLeft > 0 && ammo > 0 && shotState == 0) {
										shotsFired++;
										ammo--;
										shotState = 1;
									}
								} else if (endPhase == 3) {
									this.state = 21;
								}
							}
							break;
						case 2:
							if (phase == 1) {
								if (endPhase == 0) {
									if (timeLeft > 0 && shotState == 0 && ammo > 0) {
										shotsFired++;
										ammo--;
										actionState = 0;
										shotState = 5;
									}
								} else if (endPhase == 3) {
									this.state = 21;
								}
							}
							break;
						case 3:
							if (subPhase == 1 && phase == 1) {
								if (endPhase == 0) {
									// The push game takes a hit only when all of these hold: the
									// arrow is over the target (cursorX - 1 == targetIndex), the
									// player is idle, the position is strictly between -3 and 3,
									// and fewer than five hits are banked.
									if (timeLeft > 0 && this.bonzoPosition > -3
											&& this.bonzoPosition < 3
											&& shotState == 0
											&& cursorX - 1 == this.targetIndex
											&& this.powerCounter < 5) {
										this.powerCounter++;
										shotState = 1;
									}
								} else if (endPhase == 3) {
									this.state = 21;
								}
							}
							break;
						case 4:
							if (subPhase == 1 && phase == 1) {
								if (endPhase == 0) {
									// In the climb game, pressing key 5 during play ends the
									// attempt only in shotState 5; power is pumped on release
									// instead.
									if (shotState == 5) {
										this.state = 21;
									}
								} else if (endPhase == 3) {
									this.state = 21;
								}
							}
							break;
						default:
						}
						break;
					case 10:
						// Start prompt: key 5 begins play.
						subPhase = 1;
					default:
					}
					break;
				case 1:
					// Scorecard: a further key 5 moves through attempts and levels like state 21,
					// and at the very end goes to state 134.
					if (this.attempt < 3) {
						this.attempt++;
						this.resetLevel();
						this.state = 220;
					} else {
						if (this.level < 4) {
							this.attempt = 1;
							this.level++;
							this.resetLevel();
							this.state = 220;
						} else {
							this.state = 134;
						}
					}
					break;
				case 2:
					this.state = 220;
					game.menu.pageIndex = 0;
					break;
				default:
				}
			}
			break;

		case Canvas.KEY_NUM0:
			if (!paused) {
				switch (state) {
				case 0:
					if (subPhase == 1) {
						switch (level) {
						case 4:
							if (phase == 1) {
								if (endPhase == 0) {
									if (shotState == 0) {
										// Key 0 throws the punch in the climb game, but only while
										// the bat is still bouncing.
										shotState = 1;
									}
								}
							}
							break;
						default:
						}
					}
					break;
				default:
				}
			}
			break;
		case Canvas.KEY_NUM1:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 2:
						if (subPhase == 1 && phase == 1) {
							if (endPhase == 0) {
								if (timeLeft > 0 && shotState == 0 && ammo > 0) {
									shotsFired++;
									ammo--;
									actionState = 0;
									shotState = 1;
								}
							}
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;
		case Canvas.KEY_NUM3:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 2:
						if (subPhase == 1 && phase == 1) {
							if (endPhase == 0) {
								if (timeLeft > 0 && shotState == 0 && ammo > 0) {
									shotsFired++;
									ammo--;
									actionState = 0;
									shotState = 3;
								}
							}
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;
		default:

		}
	}

	/**
	 * Release handling. It ends the duck game's held direction, pumps level 4 power on key 5 and
	 * counts level 3 push presses on key 0, so holding a key down counts once.
	 */
	public final void keyReleased(int keyCode) {
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						if (phase == 3 && endPhase == 0) {
							keyDirection = 0;
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;

		case -2:
		case Canvas.KEY_NUM8:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						if (phase == 3 && endPhase == 0) {
							keyDirection = 0;
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						if (phase == 3 && endPhase == 0) {
							keyDirection = 0;
						}
						break;
					default:
					}
					break;
				default:
				}
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 1:
						if (phase == 3 && endPhase == 0) {
							keyDirection = 0;
						}
						break;
					default:
					}
				default:
				}
			}
			break;
		case -5:
		case Canvas.KEY_NUM5:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 4:
						if (phase == 1 && subPhase == 1) {
							if (endPhase == 0) {
								if (shotState == 0) {
									// Each release adds 8 power, and from 196 up it snaps to the
									// cap of 204: 192 becomes 200, then 204.
									if (this.powerCounter < 196)
										this.powerCounter += 8;
									else
										this.powerCounter = 204;
								}
							}
						}
						break;
					default:
					}
				default:
				}
			}
			break;
		case Canvas.KEY_NUM0:
			if (!paused) {
				switch (state) {
				case 0:
					switch (level) {
					case 3:
						if (phase == 1 && subPhase == 1) {
							if (endPhase == 0) {
								// Presses count only during the player's push (shotState 2).
								if (shotState == 2) {
									this.pushPresses++;
								}
							}
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			break;
		default:

		}
	}

	/**
	 * Draws timeLeft as two digits with a leading zero at a per-level position: 7 shows as 07, and
	 * 47 as 4 then 7. Values outside 0..99 draw nothing.
	 */
	private void drawTime(Graphics g) {
		int digitWidth = digits[0].getWidth();
		switch (level) {
		case 1:
			hudX = 236;
			hudY = 47;
			break;
		case 2:
			hudX = 142;
			hudY = 57;
			break;
		case 3:
			hudX = 37;
			hudY = 54;
			break;
		default:
		}
		if (timeLeft >= 0 && timeLeft <= 9) {
			g.drawImage(digits[0], hudX, hudY, 20);
			g.drawImage(digits[timeLeft], hudX + digitWidth, hudY, 20);
		} else if (timeLeft >= 10 && timeLeft <= 99) {
			g.drawImage(digits[timeLeft / 10], hudX, hudY, 20);
			g.drawImage(digits[timeLeft - ((timeLeft / 10) * 10)], hudX + digitWidth, hudY, 20);

		}
	}

	/**
	 * Draws score left-aligned at (226, 223) with no leading zeros, stepping by the width of digit
	 * 0. Example: 305 draws 3, then (305 - 300) / 10 = 0, then 5. Values below 0 or above 9999
	 * draw nothing.
	 */
	private void drawScore(Graphics g) {
		int digitWidth = digits[0].getWidth();

		if (this.score >= 0 && this.score <= 9) {
			g.drawImage(digits[this.score], 226, 223, 20);
		} else if (this.score >= 10 && this.score <= 99) {
			g.drawImage(digits[this.score / 10], 226, 223, 20);
			g.drawImage(digits[this.score - ((this.score / 10) * 10)], digitWidth + 226, 223, 20);

		} else if (this.score >= 100 && this.score <= 999) {
			g.drawImage(digits[this.score / 100], 226, 223, 20);
			g.drawImage(
					digits[((this.score - ((this.score / 100) * 100))) / 10],
					digitWidth + 226, 223, 20);
			g.drawImage(
					digits[(this.score - ((this.score / 100) * 100))
							- (((this.score - ((this.score / 100) * 100))) / 10)
							* 10], 226 + (digitWidth * 2), 223, 20);
		} else if (this.score >= 1000 && this.score <= 9999) {
			g.drawImage(digits[this.score / 1000], 226, 223, 20);
			g.drawImage(
					digits[(this.score - ((this.score / 1000) * 1000)) / 100],
					digitWidth + 226, 223, 20);
			g.drawImage(
					digits[((this.score - ((this.score / 1000) * 1000)) - (((this.score - ((this.score / 1000) * 1000))) / 100) * 100) / 10],
					226 + (digitWidth * 2), 223, 20);
			g.drawImage(
					digits[(this.score - ((this.score / 1000) * 1000))
							- (((this.score - ((this.score / 1000) * 1000))) / 100)
							* 100
							- (((this.score - ((this.score / 1000) * 1000))
									- (((this.score - ((this.score / 1000) * 1000))) / 100) * 100) / 10)
							* 10], 226 + (digitWidth * 3), 223, 20);

		}

	}

	/**
	 * Draws payout centred under the result board, digits 20 px apart and moving with
	 * scrollOffset. Example: 173 draws 1, 7 and 3 at centre - 20, centre and centre + 20. Values
	 * over 999 draw nothing.
	 */
	private void drawTotal(Graphics g) {
		if (this.payout >= 0 && this.payout <= 9) {
			g.drawImage(digits[this.payout], game.screenWidth / 2, 250 + screenHeight - scrollOffset,
					Graphics.HCENTER | Graphics.TOP);
		} else if (this.payout >= 10 && this.payout <= 99) {
			g.drawImage(digits[this.payout / 10], game.screenWidth / 2 - 10, 250 + screenHeight - scrollOffset,
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(digits[this.payout - ((this.payout / 10) * 10)], game.screenWidth / 2 + 10,
					250 + screenHeight - scrollOffset, Graphics.HCENTER | Graphics.TOP);

		} else if (this.payout >= 100 && this.payout <= 999) {
			g.drawImage(digits[this.payout / 100], game.screenWidth / 2 - 20, 250 + screenHeight - scrollOffset,
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(digits[((this.payout - ((this.payout / 100) * 100))) / 10], game.screenWidth / 2,
					250 + screenHeight - scrollOffset, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(
					digits[(this.payout - ((this.payout / 100) * 100))
							- (((this.payout - ((this.payout / 100) * 100))) / 10) * 10], game.screenWidth / 2 + 20,
					250 + screenHeight - scrollOffset, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Draws ammo as two digits with a leading zero at (53, 221): 7 shows as 07, and 50 as 5 then
	 * 0.
	 */
	private void drawAmmo(Graphics g) {
		int digitWidth = digits[0].getWidth();

		if (this.ammo >= 0 && this.ammo <= 9) {
			g.drawImage(digits[0], 53, 221, 20);
			g.drawImage(digits[this.ammo], digitWidth + 53, 221, 20);
		} else if (this.ammo >= 10 && this.ammo <= 99) {
			g.drawImage(digits[this.ammo / 10], 53, 221, 20);
			g.drawImage(digits[this.ammo - ((this.ammo / 10) * 10)], digitWidth + 53, 221, 20);
		}

	}

	// Rates where the punch landed on the target, 0 (miss) to 4 (centre)
	private void computeHitZone() {
		// Checks impactY in rows of 2 px, except one 8 px row at 204..211, from 180 to 241. Each
		// row has its own x ranges that widen toward the middle rows and centre on x 120. Example:
		// impactY 200 and impactX 120 fall in the 199..201 row, where 96..144 scores 4.
		if (impactY > 179 && impactY <= 181) {
			if (impactX >= 110 && impactX <= 130)
				hitZone = 1;
			else
				hitZone = 0;
		} else if (impactY > 181 && impactY <= 183) {
			if (impactX >= 96 && impactX <= 144)
				hitZone = 1;
			else
				hitZone = 0;
		} else if (impactY > 183 && impactY <= 185) {
			if (impactX >= 88 && impactX <= 152)
				hitZone = 1;
			else
				hitZone = 0;
		} else if (impactY > 185 && impactY <= 187) {
			if ((impactX >= 82 && impactX <= 102) || (impactX >= 138 && impactX <= 158))
				hitZone = 1;
			else if (impactX > 102 && impactX < 138)
				hitZone = 2;
			else
				hitZone = 0;
		} else if (impactY > 187 && impactY <= 189) {
			if ((impactX >= 78 && impactX <= 94) || (impactX >= 146 && impactX <= 162))
				hitZone = 1;
			else if ((impactX > 94 && impactX < 114) || (impactX > 126 && impactX < 146))
				hitZone = 2;
			else if (impactX >= 114 && impactX <= 126)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 189 && impactY <= 191) {
			if ((impactX >= 74 && impactX <= 88) || (impactX >= 152 && impactX <= 166))
				hitZone = 1;
			else if ((impactX > 88 && impactX < 106) || (impactX > 136 && impactX < 152))
				hitZone = 2;
			else if (impactX >= 106 && impactX <= 136)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 191 && impactY <= 193) {
			if ((impactX >= 70 && impactX <= 84) || (impactX >= 156 && impactX <= 170))
				hitZone = 1;
			else if ((impactX > 84 && impactX < 98) || (impactX > 142 && impactX < 156))
				hitZone = 2;
			else if (impactX >= 98 && impactX <= 142)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 193 && impactY <= 195) {
			if ((impactX >= 66 && impactX <= 80) || (impactX >= 160 && impactX <= 174))
				hitZone = 1;
			else if ((impactX > 80 && impactX < 94) || (impactX > 146 && impactX < 160))
				hitZone = 2;
			else if ((impactX >= 94 && impactX < 112) || (impactX > 130 && impactX <= 146))
				hitZone = 3;
			else if (impactX >= 112 && impactX <= 130)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 195 && impactY <= 197) {
			if ((impactX >= 64 && impactX <= 76) || (impactX >= 164 && impactX <= 176))
				hitZone = 1;
			else if ((impactX > 76 && impactX < 90) || (impactX > 150 && impactX < 164))
				hitZone = 2;
			else if ((impactX >= 90 && impactX < 104) || (impactX > 136 && impactX <= 150))
				hitZone = 3;
			else if (impactX >= 104 && impactX <= 136)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 197 && impactY <= 199) {
			if ((impactX >= 62 && impactX <= 74) || (impactX >= 166 && impactX <= 178))
				hitZone = 1;
			else if ((impactX > 74 && impactX < 86) || (impactX > 154 && impactX < 166))
				hitZone = 2;
			else if ((impactX >= 86 && impactX < 100) || (impactX > 140 && impactX <= 154))
				hitZone = 3;
			else if (impactX >= 100 && impactX <= 140)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 199 && impactY <= 201) {
			if ((impactX >= 60 && impactX <= 72) || (impactX >= 168 && impactX <= 180))
				hitZone = 1;
			else if ((impactX > 72 && impactX < 84) || (impactX > 156 && impactX < 168))
				hitZone = 2;
			else if ((impactX >= 84 && impactX < 96) || (impactX > 144 && impactX <= 156))
				hitZone = 3;
			else if (impactX >= 96 && impactX <= 144)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 201 && impactY <= 203) {
			if ((impactX >= 58 && impactX <= 70) || (impactX >= 170 && impactX <= 182))
				hitZone = 1;
			else if ((impactX > 70 && impactX < 82) || (impactX > 158 && impactX < 170))
				hitZone = 2;
			else if ((impactX >= 82 && impactX < 94) || (impactX > 146 && impactX <= 158))
				hitZone = 3;
			else if (impactX >= 94 && impactX <= 146)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 203 && impactY <= 211) {
			if ((impactX >= 56 && impactX <= 68) || (impactX >= 172 && impactX <= 184))
				hitZone = 1;
			else if ((impactX > 68 && impactX < 80) || (impactX > 160 && impactX < 172))
				hitZone = 2;
			else if ((impactX >= 80 && impactX < 92) || (impactX > 148 && impactX <= 160))
				hitZone = 3;
			else if (impactX >= 92 && impactX <= 148)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 211 && impactY <= 213) {
			if ((impactX >= 56 && impactX <= 68) || (impactX >= 172 && impactX <= 184))
				hitZone = 1;
			else if ((impactX > 68 && impactX < 80) || (impactX > 160 && impactX < 172))
				hitZone = 2;
			else if ((impactX >= 80 && impactX < 94) || (impactX > 146 && impactX <= 160))
				hitZone = 3;
			else if (impactX >= 94 && impactX <= 146)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 213 && impactY <= 215) {
			if ((impactX >= 56 && impactX <= 68) || (impactX >= 172 && impactX <= 184))
				hitZone = 1;
			else if ((impactX > 68 && impactX < 82) || (impactX > 158 && impactX < 172))
				hitZone = 2;
			else if ((impactX >= 82 && impactX < 96) || (impactX > 144 && impactX <= 158))
				hitZone = 3;
			else if (impactX >= 96 && impactX <= 144)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 215 && impactY <= 217) {
			if ((impactX >= 56 && impactX <= 68) || (impactX >= 172 && impactX <= 184))
				hitZone = 1;
			else if ((impactX > 68 && impactX < 84) || (impactX > 156 && impactX < 172))
				hitZone = 2;
			else if ((impactX >= 84 && impactX < 98) || (impactX > 142 && impactX <= 156))
				hitZone = 3;
			else if (impactX >= 98 && impactX <= 142)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 217 && impactY <= 219) {
			if ((impactX >= 56 && impactX <= 70) || (impactX >= 170 && impactX <= 184))
				hitZone = 1;
			else if ((impactX > 70 && impactX < 86) || (impactX > 154 && impactX < 170))
				hitZone = 2;
			else if ((impactX >= 86 && impactX < 102) || (impactX > 138 && impactX <= 154))
				hitZone = 3;
			else if (impactX >= 102 && impactX <= 138)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 219 && impactY <= 221) {
			if ((impactX >= 58 && impactX <= 72) || (impactX >= 168 && impactX <= 182))
				hitZone = 1;
			else if ((impactX > 72 && impactX < 88) || (impactX > 152 && impactX < 168))
				hitZone = 2;
			else if ((impactX >= 88 && impactX < 106) || (impactX > 134 && impactX <= 152))
				hitZone = 3;
			else if (impactX >= 106 && impactX <= 134)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 221 && impactY <= 223) {
			if ((impactX >= 60 && impactX <= 74) || (impactX >= 166 && impactX <= 180))
				hitZone = 1;
			else if ((impactX > 74 && impactX < 92) || (impactX > 148 && impactX < 166))
				hitZone = 2;
			else if ((impactX >= 92 && impactX < 114) || (impactX > 126 && impactX <= 148))
				hitZone = 3;
			else if (impactX >= 114 && impactX <= 126)
				hitZone = 4;
			else
				hitZone = 0;
		} else if (impactY > 223 && impactY <= 225) {
			if ((impactX >= 62 && impactX <= 76) || (impactX >= 164 && impactX <= 178))
				hitZone = 1;
			else if ((impactX > 76 && impactX < 96) || (impactX > 144 && impactX < 164))
				hitZone = 2;
			else if (impactX >= 96 && impactX <= 144)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 225 && impactY <= 227) {
			if ((impactX >= 64 && impactX <= 78) || (impactX >= 162 && impactX <= 176))
				hitZone = 1;
			else if ((impactX > 78 && impactX < 100) || (impactX > 140 && impactX < 162))
				hitZone = 2;
			else if (impactX >= 100 && impactX <= 140)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 227 && impactY <= 229) {
			if ((impactX >= 66 && impactX <= 84) || (impactX >= 156 && impactX <= 174))
				hitZone = 1;
			else if ((impactX > 84 && impactX < 110) || (impactX > 130 && impactX < 156))
				hitZone = 2;
			else if (impactX >= 110 && impactX <= 130)
				hitZone = 3;
			else
				hitZone = 0;
		} else if (impactY > 229 && impactY <= 231) {
			if ((impactX >= 68 && impactX <= 88) || (impactX >= 152 && impactX <= 172))
				hitZone = 1;
			else if ((impactX > 88 && impactX < 152))
				hitZone = 2;
			else
				hitZone = 0;
		} else if (impactY > 231 && impactY <= 233) {
			if ((impactX >= 72 && impactX <= 92) || (impactX >= 148 && impactX <= 168))
				hitZone = 1;
			else if ((impactX > 92 && impactX < 148))
				hitZone = 2;
			else
				hitZone = 0;
		} else if (impactY > 233 && impactY <= 235) {
			if ((impactX >= 76 && impactX <= 100) || (impactX >= 140 && impactX <= 164))
				hitZone = 1;
			else if ((impactX > 100 && impactX < 140))
				hitZone = 2;
			else
				hitZone = 0;
		} else if (impactY > 235 && impactY <= 237) {
			if ((impactX >= 80 && impactX <= 108) || (impactX >= 132 && impactX <= 160))
				hitZone = 1;
			else if ((impactX > 108 && impactX < 132))
				hitZone = 2;
			else
				hitZone = 0;
		} else if (impactY > 237 && impactY <= 239) {
			if ((impactX >= 86 && impactX <= 154))
				hitZone = 1;
			else
				hitZone = 0;
		} else if (impactY > 239 && impactY <= 241) {
			if ((impactX >= 92 && impactX <= 148))
				hitZone = 1;
			else
				hitZone = 0;
		} else if (impactY > 239 && impactY <= 241) {
			if ((impactX >= 106 && impactX <= 134))
				hitZone = 1;
			else
				hitZone = 0;
		} else
			hitZone = 0;
	}

	/**
	 * Puts the current level back to its starting values, reallocates its target arrays and then
	 * clears the state all games share. State 220, the end-of-attempt step and the scorecard key
	 * all call it before play resumes.
	 */
	public final void resetLevel() {
		switch (this.level) {
		case 1:
			// Level 1: 50 shots, the crosshair centred, duck 0 entering from x -50 at y 204 and
			// duck 1 from x 240 at y 169.
			ammo = 50;
			cursorX = screenWidth / 2;
			cursorY = 0;
			targetFlags = new int[2];
			hitX = new int[2];
			hitY = new int[2];
			targetStates = new int[2];
			targetTimers = new int[2];
			targetX = new int[]{-50, 240};
			targetY = new int[]{204, 169};
			timeLeft = 60;
			break;
		case 2:
			// Level 2: 50 mallet strikes, the sweeping cursor at the left, and each hole given a
			// random wait of 0..39 and up-time of 0..19.
			ammo = 50;
			this.cursorX = 0;
			this.cursorY = 188;
			this.toggle = 0;
			targetStates = new int[6];
			targetTimers = new int[6];
			targetX = new int[6];
			targetY = new int[6];
			for (int i = 0; i < targetTimers.length; i++) {
				targetTimers[i] = Math.abs((random.nextInt() % 40)); // Delay
				targetX[i] = Math.abs((random.nextInt() % 20));
			}
			timeLeft = 60;
			break;
		case 3:
			// Level 3: both meters empty, Bonzo's first wait 24..48 frames (bonzoDelay 4..8), a
			// push needing more than 10..15 presses, and the target in slot 0..2.
			this.cursorX = 0;
			this.cursorY = 135;
			this.powerCounter = 0;
			this.stage = 0;
			this.cursorMove = 0;
			this.bonzoPosition = 0;
			this.meterLeft = 0;
			this.meterRight = 0;
			this.pushPresses = 0;
			this.bonzoDelay = Math.abs(random.nextInt() % 5) + 4;
			this.pushThreshold = Math.abs((random.nextInt() % 6)) + 10;
			targetIndex = Math.abs((random.nextInt() % 3));
			this.swingPhase = 0;
			this.bonzoWait = 0;
			timeLeft = 90;
			break;
		case 4:
			// Level 4: no climb or power yet. The bat starts at x 17 + 8 * (1..20) = 25..177 and y
			// 100 + 10 * (1..5) = 110..150, moving diagonally in one of four directions at 2 px
			// per axis.
			this.impactX = 0;
			this.impactY = 0;
			hitZone = 0;
			climbOffset = 0;
			unused = 0;
			this.powerCounter = 0;
			this.randomX = Math.abs(random.nextInt() % 20) + 1;
			this.randomY = Math.abs(random.nextInt() % 5) + 1;
			cursorX = 17 + (this.randomX << 3);
			cursorY = 100 + (this.randomY * 10);
			pattern = Math.abs(random.nextInt() % 4);
			switch (pattern) {
			case 0:
				velocityX = 2;
				velocityY = -2;
				break;
			case 1:
				velocityX = 2;
				velocityY = 2;
				break;
			case 2:
				velocityX = -2;
				velocityY = -2;
				break;
			case 3:
				velocityX = -2;
				velocityY = 2;
				break;
			default:

			}
			break;
		default:
		}
		// Shared reset run after the per-level values. subPhase 0 makes the next play frame lead
		// to the start prompt, and endPhase 0 restarts the round.
		this.timeLeft = 60;
		this.phase = 0;
		this.subPhase = 0;
		this.score = 0;
		this.tick = 0;
		this.shotsFired = 0;
		this.keyDirection = 0;
		this.shotState = 0;
		cursorDirection = 0;
		actionState = 0;
		scrollOffset = 0;
		endPhase = 0;
	}
}
