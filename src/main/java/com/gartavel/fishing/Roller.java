package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The reel. It slides in from the right at the strike; the finger turns it by dragging round its
 * centre, clockwise to wind the line in.
 */
class Roller {

	/**
	 * It is set by the newest Roller's constructor and cleared by Game.clear().
	 */
	static Roller roller = null;

	static final int TIME_SLIDE = 300;
	static final int PI_3 = 68629;

	Line line;
	// 0 - the reel, a sheet of 6 handle frames, frame k between rows Fishing.dyKatushka[k] and
	//     [k + 1] (of 359 rows, scaled to the sheet's height), the handle turned k * 60 degrees
	// 1 - the disc the finger turns round
	// 2 - the knob at the handle's end
	Bitmap img[] = new Bitmap[3];

	int speed = 0;	// degrees a second
	int turn = 0;	// degrees turned in all
	boolean in = false;
	/**
	 * It starts a full screen width to the right, out of sight.
	 */
	int shift = GCanvas.WIDTH;	// how far it stands right of its place

	Roller(Line line) {
		this.line = line;
		roller = this;
		img[0] = GCanvas.loadBitmap(RBase.OFF_ROLLER_1, RBase.SZ_ROLLER_1, 2);
		img[1] = GCanvas.loadBitmap(RBase.OFF_ROLLER_2, RBase.SZ_ROLLER_2, 2);
		img[2] = GCanvas.loadBitmap(RBase.OFF_ROLLER_3, RBase.SZ_ROLLER_3, 2);
	}

	int getLineLength() { return Line.L; }

	void setLineLength(int l) { line.setLength(l); }

	int getSpeed() { return speed; }

	boolean isTurning() { return speed > 0; }

	void moveIn() { in = true; }

	void moveOut() { in = false; }

	int centerX() { return GCanvas.WIDTH - img[1].getWidth() / 2 + shift; }

	/**
	 * The disc sits just above the soft key bar.
	 */
	int centerY() { return GCanvas.HEIGHT - GCanvas.getSKeyHeight() - img[1].getHeight() / 2; }

	int angle(int x, int y) { return (int)Math.toDegrees(Math.atan2(y - centerY(), x - centerX())); }

	void update(int timeFrame) {
		// The reel slides a full screen width in TIME_SLIDE ms, clamped to 0..WIDTH. With WIDTH
		// 480, a 30 ms frame moves it 48 px.
		shift += (in ? -GCanvas.WIDTH : GCanvas.WIDTH) * timeFrame / TIME_SLIDE;
		shift = Math.max(0, Math.min(GCanvas.WIDTH, shift));

		speed = 0;
		// A turn counts only once the reel is fully in place, on a frame with time in it (speed
		// divides by timeFrame), and when both this and the last drag point have x >= 0.
		if(in && shift == 0 && timeFrame > 0 && GCanvas.DRAGG_X >= 0 && Fishing.dragg_x >= 0) {
			int a = angle(GCanvas.DRAGG_X, GCanvas.DRAGG_Y) - angle(Fishing.dragg_x, Fishing.dragg_y);
			// The difference is wrapped into -180..180, so that crossing atan2's seam, from 170 to
			// -170, reads as +20 and not -340.
			if(a > 180) a -= 360;
			else if(a < -180) a += 360;
			// y grows down the screen, so a clockwise turn is a positive one
			if(a > 0) {
				turn += a;
				// Degrees a second: 20 degrees in a 40 ms frame gives 500.
				speed = a * 1000 / timeFrame;
				line.decLine(timeFrame);
			}
		}
		// The last point is stored on every frame, even one that did not count, so the next
		// difference starts from here.
		Fishing.dragg_x = GCanvas.DRAGG_X;
		Fishing.dragg_y = GCanvas.DRAGG_Y;
	}

	public final void draw(Graphics g) {
		// Fully slid out, the reel draws nothing.
		if(shift >= GCanvas.WIDTH) return;
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		final int cx = centerX(), cy = centerY();
		g.drawBitmap(img[1], cx, cy, 1 | 2);

		// Every 60 degrees turned shows the next of the 6 handle frames: a turn of 130 shows frame
		// 2.
		final int f = (turn / 60) % 6, h = img[0].getHeight(), w = img[0].getWidth();
		// The row bounds are given out of dyKatushka[6] rows and are scaled to the sheet's real
		// height.
		final int top = Fishing.dyKatushka[f] * h / Fishing.dyKatushka[6];
		final int bottom = Fishing.dyKatushka[f + 1] * h / Fishing.dyKatushka[6];
		g.drawBitmap(img[0], new Rect(0, top, w, bottom),
				new Rect(cx - w / 2, cy - (bottom - top) / 2, cx - w / 2 + w, cy - (bottom - top) / 2 + bottom - top));

		// The knob rides a circle of 3/8 the disc's width, at the frame's angle f times 60
		// degrees. With y growing down the screen, it moves clockwise.
		final int r = img[1].getWidth() * 3 / 8;
		g.drawBitmap(img[2], cx + (r * PNFixed.Sin(f * PI_3 + Rod.PI_2) >> 16), cy + (r * PNFixed.Sin(f * PI_3) >> 16), 1 | 2);
	}
}
