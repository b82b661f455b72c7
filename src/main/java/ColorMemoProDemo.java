/*
 * The MIDlet that the phone starts. It shows MemoGameCanvas and serves it images, texts, pattern
 * data, sounds, random numbers and the drawing helpers for bitmap text and image strips.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Resources are read from the jar: images "/0.png" to "/20.png", sounds "/n.mid", pattern sets
 * "/patterns0.bin" to "/patterns2.bin" and the texts "/texts.txt", one a line.
 */
public final class ColorMemoProDemo
extends MIDlet {
	/* the screen, created on the first startApp */
	MemoGameCanvas canvas;
	Display display;
	Random random = new Random();
	/**
	 * Images loaded by getImage; the canvas drops them all on every screen change.
	 */
	Image[] images = new Image[21];
	/* lines of the text resource, read on the first getText */
	String[] texts;
	/* the sound that plays now, or null */
	Player player;

	/**
	 * Called by the host on start and after every pause; only the first call sets the screen up.
	 */
	public final void startApp() {
		if (this.canvas == null) {
			this.display = Display.getDisplay(this);
			this.canvas = new MemoGameCanvas();
			this.display.setCurrent(this.canvas);
			this.canvas.start(this);
		}
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
	}

	/**
	 * Ends the MIDlet after the exit question.
	 */
	public final void quit() {
		this.notifyDestroyed();
	}

	/**
	 * A value from 0 to range-1.
	 */
	public final int randomInt(int range) {
		return this.random.nextInt(range);
	}

	/**
	 * Image resource i, loaded when its slot is empty and kept there.
	 */
	public final Image getImage(int i) throws IOException {
		if (this.images[i] == null) {
			this.images[i] = Image.createImage("/" + i + ".png");
		}
		return this.images[i];
	}

	/**
	 * Draws the w x h part of image that starts at (srcX, srcY) at (x, y), by clipping to the
	 * target rectangle and drawing the whole image shifted; the clip stays set.
	 */
	public final void drawImagePart(Graphics g, int image, int x, int y, int w, int h, int srcX, int srcY) throws IOException {
		g.setClip(x, y, w, h);
		g.drawImage(this.getImage(image), x - srcX, y - srcY, 20);
	}

	public final int textLength(String s) {
		return s.length();
	}

	/**
	 * Reads a whole resource of the jar.
	 */
	private byte[] readResource(String name) throws IOException {
		InputStream in = this.getClass().getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Text i, line i of the text resource.
	 */
	public final String getText(int i) throws IOException {
		if (this.texts == null) {
			String all = new String(this.readResource("/texts.txt"), "UTF-8");
			Vector lines = new Vector();
			int start = 0;
			int end;
			while ((end = all.indexOf('\n', start)) >= 0) {
				lines.addElement(all.substring(start, end));
				start = end + 1;
			}
			lines.addElement(all.substring(start));
			this.texts = new String[lines.size()];
			lines.copyInto(this.texts);
		}
		return this.texts[i];
	}

	/**
	 * Breaks text into lines of at most width pixels in the font, at spaces and at every '\n'. A
	 * word wider than a line is broken where it reaches the width.
	 */
	public final String[] wrapText(String text, int width, int font) {
		Vector lines = new Vector();
		int start = 0;
		int space = -1;
		int lineWidth = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				space = -1;
				lineWidth = 0;
			} else {
				if (c == ' ') {
					space = i;
				}
				lineWidth += this.canvas.charWidths[font][c];
				// Past the width the line ends at its last space, or before this character; the
				// next line is measured again from its start.
				if (lineWidth > width && i > start) {
					if (space > start) {
						lines.addElement(text.substring(start, space));
						start = space + 1;
					} else {
						lines.addElement(text.substring(start, i));
						start = i;
					}
					i = start;
					space = -1;
					lineWidth = 0;
					continue;
				}
			}
			++i;
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Draws s from (x, y) with the canvas's bitmap font: each character is its glyph from image
	 * fontImages[font], and x moves on by the glyph's width.
	 */
	public final void drawText(String s, int x, int y, Graphics g, int font) throws IOException {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			this.drawImagePart(g, this.canvas.fontImages[font], x, y, this.canvas.charWidths[font][c], this.canvas.fontHeights[font], this.canvas.charX[font][c], this.canvas.charY[font][c]);
			x += this.canvas.charWidths[font][c];
			++i;
		}
	}

	/**
	 * Draws s centred on x.
	 */
	public final void drawCenteredText(String s, int x, int y, Graphics g, int font) throws IOException {
		int width = 0;
		int i = 0;
		while (i < s.length()) {
			width += this.canvas.charWidths[font][s.charAt(i)];
			++i;
		}
		this.drawText(s, x - width / 2, y, g, font);
	}

	/**
	 * Draws the decimal digits of value from (x, y), digit d being the w x h part of image at
	 * source x d*w, with gap pixels between digits.
	 */
	public final void drawNumber(long value, int x, int y, Graphics g, int image, int w, int h, byte gap) throws IOException {
		String digits = String.valueOf(value);
		int i = 0;
		while (i < digits.length()) {
			this.drawImagePart(g, image, x + i * (w + gap), y, w, h, (digits.charAt(i) - '0') * w, 0);
			++i;
		}
	}

	/**
	 * count values of pattern resource set, one byte each, starting at value offset.
	 */
	public final int[] loadPattern(int count, int set, int offset) throws IOException {
		byte[] data = this.readResource("/patterns" + set + ".bin");
		int[] values = new int[count];
		int i = 0;
		while (i < count) {
			values[i] = data[offset + i] & 0xFF;
			++i;
		}
		return values;
	}

	/**
	 * Starts sound resource n, stopping the one before. A device that cannot play it stays silent.
	 */
	public final void playSound(int n) {
		this.stopSound();
		try {
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/" + n + ".mid"), "audio/midi");
			this.player.start();
		}
		catch (Exception exception) {
		}
	}

	public final void stopSound() {
		if (this.player != null) {
			this.player.close();
			this.player = null;
		}
	}

	/**
	 * Result sound n: 0 a wrong board, 1 a solved round, 2 the last round solved.
	 */
	public final void playResultSound(int n) {
		this.playSound(n);
	}

	/**
	 * The canvas's loop vibrates for ms on its next pass.
	 */
	public final void vibrate(int ms) {
		this.canvas.vibrateMillis = ms;
	}
}
