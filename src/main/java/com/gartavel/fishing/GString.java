/*
 * Wraps a string with one of two shared Paints and draws it white over a black copy set one pixel
 * down and right, so it reads on any background. init() sizes both Paints from SIZES for the
 * current screen type and must run before any measuring or drawing. Placement goes through
 * Graphics.anchorX and anchorY, which give the top-left of the text box. Static helpers measure
 * single characters and step a character forward or back through an alphabet that wraps at both
 * ends.
 */
package com.gartavel.fishing;

import android.graphics.Paint;

/**
 * A text in one of the game's two fonts: 0 for titles, menus and big messages, 1 for small text
 * and the soft keys. Drawn with the platform's default typeface, light on the game's dark panels.
 */
public class GString {
	/**
	 * Shared by every GString; the font argument indexes this array.
	 */
	private static final Paint[] FONTS = { new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG) };
	/**
	 * Also shared, so drawText copies the chosen font's size and boldness into it before each use.
	 */
	private static final Paint SHADOW = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Text sizes of fonts 0 and 1 for screen types 0..5. */
	private static final int[][] SIZES = { { 20, 15 }, { 30, 22 }, { 30, 22 }, { 15, 11 }, { 40, 30 }, { 34, 25 } };
	private static final String LATIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final String CYRILLIC = "\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f"
			+ "\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f";

	/**
	 * Never null, because setString turns null into "".
	 */
	private String str;
	private final int font;

	public GString(String s, int font) {
		setString(s);
		this.font = font;
	}

	public static void init() {
		// screenType picks a row of SIZES, so a type outside 0..5 throws.
		int[] sizes = SIZES[FishingActivity.screenType];
		for (int i = 0; i < FONTS.length; i++) {
			FONTS[i].setTextSize(sizes[i]);
			FONTS[i].setColor(0xFFFFFFFF);
		}
		// Only font 0 is bold; drawText copies this to the shadow.
		FONTS[0].setFakeBoldText(true);
		SHADOW.setColor(0xFF000000);
	}

	public static int getHeight(int font) {
		Paint.FontMetrics fm = FONTS[font].getFontMetrics();
		// Ascent is negative, so this is the full line height rounded up: ascent -18.5 and descent
		// 4.2 give 22.7, then 23.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static int charWidth(char c, int font) {
		// Never below 1 pixel, even for a character that measures 0.
		return Math.max(1, Math.round(FONTS[font].measureText(String.valueOf(c))));
	}

	public int getWidth() {
		return Math.round(FONTS[font].measureText(str));
	}

	public int getHeight() {
		return getHeight(font);
	}

	public int length() {
		return str.length();
	}

	public void setString(String s) {
		str = s != null ? s : "";
	}

	public void clear() {
		str = "";
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		drawText(g, str, x, y, anchor);
	}

	public void drawChar(Graphics g, int i, int x, int y, int anchor) {
		// i must lie in 0..length()-1, or substring throws.
		drawText(g, str.substring(i, i + 1), x, y, anchor);
	}

	private void drawText(Graphics g, String s, int x, int y, int anchor) {
		Paint p = FONTS[font];
		SHADOW.setTextSize(p.getTextSize());
		SHADOW.setFakeBoldText(p.isFakeBoldText());
		float left = Graphics.anchorX(x, p.measureText(s), anchor);
		// anchorY gives the box's top; subtracting the negative ascent moves down to the baseline.
		// With y 100, BOTTOM, height 23 and ascent -18: top 77, baseline 95.
		float base = Graphics.anchorY(y, getHeight(font), anchor) - p.getFontMetrics().ascent;
		// Shadow first, so the text is painted over it.
		g.drawText(s, left + 1, base + 1, SHADOW);
		g.drawText(s, left, base, p);
	}

	private static String alphabet() {
		return GCanvas.russianVersion ? LATIN + CYRILLIC : LATIN;
	}

	public static char nextAlphabet(char c) {
		String a = alphabet();
		// A character outside the alphabet gives index -1 and maps to the first letter; the last
		// letter wraps round, e.g. '9' (35 of 36) gives 'A' when only LATIN is used.
		return a.charAt((a.indexOf(c) + 1) % a.length());
	}

	public static char prevAlphabet(char c) {
		String a = alphabet();
		int i = a.indexOf(c);
		// The first letter, or a character not in the alphabet, wraps to the last letter.
		return a.charAt((i <= 0 ? a.length() : i) - 1);
	}
}
