package com.gartavel.fishing;

/**
 * 16.16 fixed point: 65536 is 1, angles are radians (411774 is 2 pi).
 */
class PNFixed {

	static int getFix(int i) { return i << 16; }

	/**
	 * The product is taken in long so that values past 1.0 do not overflow before the shift.
	 */
	static int Mul(int a, int b) { return (int)(((long)a * b) >> 16); }

	/**
	 * b must not be 0, or the long division throws.
	 */
	static int Div(int a, int b) { return (int)(((long)a << 16) / b); }

	static int Sin(int a) { return (int)Math.round(Math.sin(a / 65536.0) * 65536); }
}
