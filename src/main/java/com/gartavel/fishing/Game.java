package com.gartavel.fishing;

import java.util.Random;

class Game {

	static Random rnd = new Random();

	GCanvas canvas;
	Fishing fishing;
	boolean pause = false;

	Game(GCanvas canvas) {
		this.canvas = canvas;
		fishing = new Fishing(this);
	}

	public final void update(int timeFrame, int keyBit, int keyBitOn, int keyBitOff) {
		// While paused, nothing in the scene runs, not even the menu key.
		if(pause) return;
		// the right soft key, "menu"
		if((keyBitOn & GCanvas.kRSOFT) != 0 || GCanvas.touchCANCEL()) {
			canvas.toPauseMenu();
			return;
		}
		// a long frame (after a pause) must not jump the scene
		fishing.update(Math.min(timeFrame, Fishing.TIME_FRAME_MAX), keyBit, keyBitOn, keyBitOff);
	}

	public final void draw(Graphics g) { fishing.draw(g); }

	void setPause() { pause = true; }

	// a touch left from the pause menu must not act in the scene
	void setResume() {
		pause = false;
		GCanvas.clearPressed();
	}

	void clear() {
		fishing.clear();
		// The reel is reached through a static field, so it is cleared with the scene that made
		// it.
		Roller.roller = null;
	}
}
