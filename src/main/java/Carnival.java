import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It builds the menu and game canvases, shows the menu first and runs
 * the frame loop: neither canvas runs itself, so each repaint of the current canvas is one frame,
 * ten a second, until destroyApp.
 */
public final class Carnival extends MIDlet implements Runnable {

	/** The menu state that MenuCanvas draws; 0 is the first loading bar. */
	static int state;
	int screenWidth, screenHeight;
	/** The volume step, 0..5; the intro player's level is soundLevel * 20. */
	int soundLevel = 5;
	Display display;
	MenuCanvas menu;
	GameCanvas gameCanvas;
	FontRenderer fontRenderer, labels;
	Licence licence;
	InputStream midiStream;
	Player midiPlayer;
	VolumeControl volumeGauge;
	Form optionsScreen, scoreScreen;
	DetailScreen detailScreen;
	/**
	 * Written by destroyApp on the host's thread and read by the frame loop's thread; volatile so
	 * the loop sees the change at its next check.
	 */
	private volatile boolean running;

	/**
	 * Builds everything on the first start only; a start after pauseApp finds it built. A new
	 * start in the same VM begins at the first loading bar again. The canvas size is read in
	 * full-screen mode, before GameCanvas copies it.
	 */
	protected void startApp() {
		// A non-null display means an earlier start built everything, so a start after pauseApp
		// keeps the state and the screens as they are.
		if (display != null) {
			return;
		}
		state = 0;
		display = Display.getDisplay(this);
		fontRenderer = new FontRenderer(0xFFFFFF);
		labels = new FontRenderer(0x000000);
		licence = new Licence();
		optionsScreen = new Form("Options");
		scoreScreen = new Form("Score");
		detailScreen = new DetailScreen();
		menu = new MenuCanvas(this);
		menu.setFullScreenMode(true);
		screenWidth = menu.getWidth();
		screenHeight = menu.getHeight();
		gameCanvas = new GameCanvas(this);
		gameCanvas.setFullScreenMode(true);
		// The intro music is realized here, so the sound prompt can start it and hideNotify can
		// always stop it.
		try {
			midiStream = getClass().getResourceAsStream("/intro.mid");
			midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
			midiPlayer.realize();
			volumeGauge = (VolumeControl) midiPlayer.getControl("VolumeControl");
		} catch (Exception exception) {
			// If the resource or the player fails, midiPlayer or volumeGauge stays null and the
			// menu is still shown.
			exception.printStackTrace();
		}
		display.setCurrent(menu);
		// Set before the thread starts, so the loop's first check passes.
		running = true;
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	/** Ends the frame loop. */
	protected void destroyApp(boolean unconditional) {
		// The loop sees this at its next check, up to 100 ms later.
		running = false;
	}

	/** The frame loop: repaints whichever canvas is shown, then waits 100 ms. */
	public void run() {
		while (running) {
			// Forms such as the options and score screens are skipped; only a shown Canvas is
			// driven.
			Displayable current = display.getCurrent();
			// serviceRepaints makes the paint finish before the sleep, so one pass is one frame.
			if (current instanceof Canvas) {
				((Canvas) current).repaint();
				((Canvas) current).serviceRepaints();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException exception) {
				// An interrupt ends the loop just as destroyApp does.
				return;
			}
		}
	}

	/** The detail screen of state 24; nothing sets that state, so it has no content. */
	static final class DetailScreen extends Form {
		int mode;

		DetailScreen() {
			super(null);
		}
	}
}
