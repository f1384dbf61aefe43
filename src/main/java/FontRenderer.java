import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the default font and in its own colour, since the callers paint the ground under
 * the text and leave the colour set for that. It places the text by the anchor itself, because
 * drawString refuses VCENTER.
 */
final class FontRenderer {
	private final int colour;

	FontRenderer(int colour) {
		this.colour = colour;
	}

	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		Font font = Font.getDefaultFont();
		if ((anchor & Graphics.HCENTER) != 0) {
			// Shifts left by half the width: a 60 px wide text at x 160 starts at 130.
			x -= font.stringWidth(text) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= font.stringWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			// Anchors without VCENTER are drawn as TOP.
			y -= font.getHeight() / 2;
		}
		g.setColor(colour);
		g.setFont(font);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
