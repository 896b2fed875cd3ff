package com.gartavel.fishing;

class Rod {

	static final int L = 800;	// length of the rod; L/3 stays under the landing length 300
	static final int AX_MIN = -120;	// sideways swing of the tip
	static final int AX_MAX = 120;
	static final int AX_SPEED = 400;	// swing per second

	// raise of the rod from upright toward the lake, 16.16 radians
	static final int A_READY = 0x860A;	// pi/6, held ready
	static final int A_BACK = -0x6488;	// swung back over the shoulder
	static final int A_OUT = 0xC90F;	// pi/4, laid out over the water after the cast
	static final int T_BACK = 300;
	static final int T_FORTH = 300;
	static final int CURVE_MAX = 0x10C15;	// pi/3, bend of the tip toward a hooked fish
	static final int PI_2 = 102944;

	final int COLOR_ROD = 0xFF4A2E12;

	static int aX = 0;
	static int targetAX = 0;
	static int alpha = A_READY;

	int x[] = new int[Line.NODE];	// world nodes, from the butt to the tip
	int y[] = new int[Line.NODE];
	int z[] = new int[Line.NODE];
	int xScr[] = new int[Line.NODE];
	int yScr[] = new int[Line.NODE];

	int time_shoot = 0;
	int curve = 0;

	Rod() { to_prepare(); }

	void to_prepare() {
		alpha = A_READY;
		curve = 0;
		time_shoot = 0;
		nodes(0);
	}

	void to_shoot() {
		curve = 0;
		time_shoot = 0;
	}

	// back over the shoulder, then forth over the water
	void update_shoot(int timeFrame) {
		time_shoot += timeFrame;
		// alpha runs linearly from A_READY to A_BACK over T_BACK ms, then to A_OUT over T_FORTH
		// ms, and is then held. At 150 ms it is halfway to A_BACK.
		if(time_shoot < T_BACK)
			alpha = A_READY + (A_BACK - A_READY) * time_shoot / T_BACK;
		else if(time_shoot < T_BACK + T_FORTH)
			alpha = A_BACK + (A_OUT - A_BACK) * (time_shoot - T_BACK) / T_FORTH;
		else
			alpha = A_OUT;
	}

	// the line flies once the rod passes upright on the way forth
	boolean shoot_out() { return time_shoot >= T_BACK + T_FORTH / 3; }

	/**
	 * A bend grows to CURVE_MAX over 500 ms of frames and stays there.
	 */
	void updateCurve(int timeFrame) { curve = Math.min(CURVE_MAX, curve + CURVE_MAX * timeFrame / 500); }

	void endCurve() { curve = 0; }

	public final void update(int timeFrame, int keyBit, int keyBitOn, int keyBitOff, int dy) {
		// The step is whole pixels: at 400 a second, a frame under 3 ms gives 0 and nothing moves
		// that frame.
		final int step = AX_SPEED * timeFrame / 1000;
		if((keyBit & GCanvas.kLEFT) != 0) targetAX -= step;
		if((keyBit & GCanvas.kRIGHT) != 0) targetAX += step;
		// The target is held within ±120. aX then follows it by at most one step per frame and
		// never overshoots.
		targetAX = Math.max(AX_MIN, Math.min(AX_MAX, targetAX));
		if(aX < targetAX) aX = Math.min(aX + step, targetAX);
		else aX = Math.max(aX - step, targetAX);
		nodes(dy);
	}

	/**
	 * The butt is under the eye at the water's level. The segments lean by alpha, more toward the
	 * tip as the rod bends. dy, the boat's bob in pixels, lifts the rod in the world, so that the
	 * line, which starts at the tip, follows it.
	 */
	void nodes(int dy) {
		final int seg = L / (Line.NODE - 1);
		x[0] = 0;
		y[0] = dy * 2;
		z[0] = 0;
		for(int i = 1; i < Line.NODE; i++) {
			// The extra bend grows with i squared, so the segments near the butt barely bend and
			// the tip takes the full curve.
			final int a = alpha + curve * i * i / ((Line.NODE - 1) * (Line.NODE - 1));
			// The sideways swing grows linearly along the rod, and the butt stays at x 0.
			x[i] = aX * i / (Line.NODE - 1);
			// Sin(a + PI_2) is cos a. An upright rod (a 0) rises only in y, and a positive raise
			// leans it out in z. The shift by 16 turns the 16.16 result back into world units.
			y[i] = y[i - 1] + (seg * PNFixed.Sin(a + PI_2) >> 16);
			z[i] = z[i - 1] + (seg * PNFixed.Sin(a) >> 16);
		}
		for(int i = 0; i < Line.NODE; i++) {
			xScr[i] = Screen.pX(x[i], z[i]);
			yScr[i] = Screen.pY(y[i], z[i]);
		}
	}

	public final void draw(Graphics g) {
		// The clip is reset to the whole screen, since earlier drawing may have replaced it with a
		// smaller one.
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		g.setColor(COLOR_ROD);
		// thicker toward the butt
		for(int i = 1; i < Line.NODE; i++) {
			// The extra strokes are shifted d pixels right. There are (NODE - i) / 4 of them, so
			// the last segments near the tip get a single line.
			for(int d = (Line.NODE - i) / 4; d >= 0; d--) {
				g.drawLine(xScr[i - 1] + d, yScr[i - 1], xScr[i] + d, yScr[i]);
			}
		}
	}
}
