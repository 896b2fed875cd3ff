package com.gartavel.fishing;

/**
 * Perspective from the angler's eye, D behind the boat and H over the water. x runs across (0 in
 * front), y up from the water, z away from the boat. The horizon is the bottom of the sky image;
 * the water under the boat (y = 0, z = 0) lands on the bottom of the screen, and the line's end at
 * z = 8000 a ninth of the lake below the horizon.
 */
class Screen {

	static final int D = 1000;
	static final int H = 500;

	/**
	 * z must stay above -D, or the division fails or flips the point. At z 0, a world unit is
	 * (HEIGHT - sky height) / H pixels.
	 */
	static int pX(int x, int z) { return GCanvas.HALF_WIDTH + x * k() / (z + D); }

	/**
	 * A point at the eye's height (y == H) lands on the horizon at any z.
	 */
	static int pY(int y, int z) { return Fishing.imgSky.getHeight() + (H - y) * k() / (z + D); }

	// pixels per world unit, times D
	private static int k() { return (GCanvas.HEIGHT - Fishing.imgSky.getHeight()) * D / H; }
}
