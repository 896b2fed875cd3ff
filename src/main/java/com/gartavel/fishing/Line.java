/*
 * Simulates a fishing line as NODE points in world coordinates, with node 0 tied to the rod tip
 * and node NODE-1 the line's free end. update runs the handler for the current state, then
 * projects every node to screen through Screen. The to_ methods switch states and set targets,
 * velocities and timers that the matching update_ methods consume. Casts and winding move the end
 * with 16.16 fixed-point velocities and linearly interpolate the middle nodes. The static L is the
 * current length, which incLine, decLine and setLength change, and draw renders the nodes.
 */
package com.gartavel.fishing;

import android.graphics.Rect;

class Line {

	static final int NODE = 11;

	/**
	 * Also the cap incLine enforces on L.
	 */
	static int MAX_LEN = 8000;	// максимальная длина лески, в мировых единицах
	static int L = Line.MAX_LEN;	// текущая длина лесы
	public static final int WIN_LENGTH=300;

	private Rect screenRect = new Rect( 0, 0, GCanvas.WIDTH, GCanvas.HEIGHT );
	Rod rod;
	int x[] = new int[NODE];	// x-координаты узлов лесы
	int y[] = new int[NODE];	// y-координаты узлов лесы
	int z[] = new int[NODE];	// z-координаты узлов лесы
	int xScr[] = new int[NODE];	// экранные x-координаты узлов лесы
	int yScr[] = new int[NODE];	// экранные y-координаты узлов лесы

	int targetX;
	int targetY;
	int targetZ;
	
	int vX;
	int vY;
	int vZ;
	
	int state = L_PREPARE;//Состояния лесы

	final static int L_PREPARE 	= 0;//В осторожном подвесе
	final static int L_BITE 	= 3;//Рыба кушает наживку, можно подсекать
	final static int L_WAIT 	= 2;//Недвижно лежит на воде
	final static int L_SHOOT 	= 1;//Летит на воду
	final static int L_WIN 	= 5;//Сматывается в сам-себя
	final static int L_PROCESS 	= 4;//Процесс борьбы с рыбой

	boolean shooting = false;
	final static int TIME_SHOOT = 1500;
	int time_shooting = 0;

	boolean bite = false;

	final static int TIME_WIN = 500; // One peace of time to wind up line 

	int time_win = 0;

	boolean wining = true;

	final int COLOR_LESKA = 0xFFECECEC;

	Line(Rod rod) { this.rod = rod; }

	/**
	 * Must run after node positions change, since both draw methods use only the screen arrays.
	 */
	void toScreen() { for(int i = 0; i < NODE; i++) {xScr[i] = Screen.pX(x[i], z[i]);yScr[i] = Screen.pY(y[i], z[i]);}	}

	int endX() { return x[NODE - 1]; }
	int endY() { return y[NODE - 1]; }
	int endZ() { return z[NODE - 1]; }
	int endXScr() { return xScr[NODE - 1]; }
	int endYScr() { return yScr[NODE - 1]; }

	public final void draw(Graphics g, int luresY) {
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		g.setColor(COLOR_LESKA);
		// Straight segment from the rod tip to the screen's horizontal centre at luresY; the node
		// arrays are not used here.
		g.drawLine(rod.xScr[NODE - 1], rod.yScr[NODE - 1], GCanvas.HALF_WIDTH, luresY );
	}

	public final void draw(Graphics g) {
        if ( state == L_WIN ) return;
        
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		if ((!bite) && (state != L_PROCESS) && (state != L_WIN) ) {

			// draw line end

			int c = Math.abs(Game.rnd.nextInt() % 2);

			// -1 is opaque white and -0x10000 is 0xFFFF0000, opaque red, so a red pixel sits just
			// above a white one.
			g.setColor(-1);
			g.fillRect(xScr[NODE - 1], yScr[NODE - 1] - c, 1, 1);

			g.setColor(-0x10000);
			g.fillRect(xScr[NODE - 1], yScr[NODE - 1] - c - 1, 1, 1);
		}

		// draw line

		g.setColor(COLOR_LESKA);

		if(state == L_PROCESS) {
			g.drawLine(xScr[0], yScr[0], xScr[NODE - 1], yScr[NODE - 1]);
		}else if(state == L_PROCESS) {
			g.drawLine(xScr[0], yScr[0], xScr[NODE - 1], yScr[NODE - 1]);
		}else {
			for(int i = NODE - 1; i > 0; i--) {
				g.drawLine(xScr[i], yScr[i], xScr[i - 1], yScr[i - 1]);
			}
		}
	}

	/**
	 * one frame loop
	 * @param timeFrame duration of the frame
	 */
	public final void update( int timeFrame, int keyBit, int keyBitOn, int keyBitOff, int dyBoat) {
		// L_BITE has no case, so in that state the nodes keep their last positions while toScreen
		// still refreshes the screen coordinates.
		switch(state) {
		case L_PREPARE:
			update_prepare();
			break;
		case L_SHOOT:
			update_shoot(timeFrame);
			break;
		case L_WAIT:
			update_wait();
			break;
		case L_PROCESS:
			update_process(timeFrame);
			break;
		case L_WIN:
			update_win( timeFrame );
			break;
		}
		toScreen();
	}

	void to_process() { state = L_PROCESS; }

	void to_prepare() {
		Roller.roller.setLineLength( MAX_LEN );
		state = L_PREPARE;
		shooting = false;
		time_shooting = 0;
		bite = false;
		update_prepare();
	}

	void update_prepare() {
		final int k = 4;
		// maximum sag in the middle of the hanging line
		final int a = (NODE / 2) * (NODE / 2) * k;
		for(int i = 0; i < NODE; i++) {
			final int b = i - NODE / 2;
			// Line node i takes rod node NODE-1-i, so the hanging line runs back along the rod.
			x[i] = rod.x[NODE - 1 - i];
			y[i] = rod.y[NODE - 1 - i] - a + b * b * k;
			z[i] = rod.z[NODE - 1 - i]; 
		}
	}

	void update_process(int timeFrame) {
		x[0] = rod.x[NODE - 1];
		y[0] = rod.y[NODE - 1];
		z[0] = rod.z[NODE - 1];
	}

	void to_wait() {
		bite = false;
		state = L_WAIT;
	}

	void incLine(int timeFrame ) { 

		int L0 = L;
		L += timeFrame >> 1;
		if(L > MAX_LEN) L = MAX_LEN;
		z[NODE -1] = L;
	}

	void decLine(int timeFrame ) { 

		int L0 = L; // Save started value
		if(L > MAX_LEN / 2)
			L -= timeFrame << 1;
		else if( L > MAX_LEN /4 )
			L -= timeFrame;
		else
			L -= timeFrame >> 1;
		if(L <  Rod.L /3) L =  Rod.L /3;
		z[NODE -1] = L;
		// Pulls the end toward node 0 by the share of length removed; e.g. going from L0 = 8000 to
		// L = 7920 moves it 1% of the x gap.
		x[NODE -1] = x[NODE -1] + (x[0] - x[NODE -1]) * (L0 - L)/L0;
	}

	void setLength( int l) {
		final int L0 = L;
		L = l;
		if(L <  Rod.L /3) L =  Rod.L/3;
		z[NODE -1] = L;
		x[NODE -1] = x[NODE -1] + (x[0] - x[NODE -1]) * (L0 - L)/L0;
	}

	void update_wait() {

		x[0] = rod.x[NODE - 1];
		y[0] = rod.y[NODE - 1];
		z[0] = rod.z[NODE - 1];

		final int xL = x[NODE -1];
		// dropPower is the percent of height each node loses, clamped to 10..50; e.g. y[0] = 1000
		// and L = 8000 give 50 - 10 = 40, so each node keeps 60% of the previous node's height.
		final int k100 = 50 - y[0] * 80 / L;
		
		final int dropPower = (k100<10)?10:((k100>50)?50:k100);

		for(int i = 1; i < NODE; i++) {
			// Moves 1/(NODE-i) of the remaining x gap, so the last step divides by 1 and node
			// NODE-1 lands exactly on xL.
			x[i] = x[i - 1] + (xL - x[i - 1])/(NODE - i);
			y[i] = y[i - 1] - y[i - 1] * dropPower / 100;
			y[i] = Math.max(y[i], 0);
			z[i] = z[i - 1] + L / NODE;
		}

	}

	void to_shoot() {
		Roller.roller.setLineLength( MAX_LEN );

		state = L_SHOOT;
		shooting = true;
		targetX = x[0] * 14;
		targetY = 0;
		y[NODE - 1] += Rod.L; 
		targetZ = L;

		// Velocities are distance << 16 divided by the duration; e.g. a 1500-unit gap over
		// TIME_SHOOT = 1500 gives 65536, so a 20 ms frame adds (65536 * 20) >> 16 = 20 units.
		vX = (((targetX - x[0])<<16)/TIME_SHOOT);
		vY = (((targetY - y[0])<<16)/TIME_SHOOT);
		vZ = (((targetZ - z[0])<<16)/TIME_SHOOT);
		
		time_shooting = 0;
	}

	void update_shoot(int timeFrame) {
		x[0] = rod.x[NODE - 1];
		y[0] = rod.y[NODE - 1];
		z[0] = rod.z[NODE - 1];
		
		time_shooting += timeFrame;
		// Once the time is up, the end snaps to the target so truncation in the fixed-point steps
		// leaves no gap.
		if(time_shooting >= TIME_SHOOT) {
			x[NODE - 1] = targetX;
			y[NODE - 1] = targetY;
			z[NODE - 1] = targetZ;
			shooting = false;
		}else {
			x[NODE -1] += ((vX * timeFrame))>>16;
			y[NODE -1] += ((vY * timeFrame))>>16; 
			z[NODE -1] += ((vZ * timeFrame))>>16;
		}

		for(int i = 1; i < NODE - 1; i++) {
			x[i] = x[0] + (x[NODE - 1] - x[0]) * i / NODE;
			y[i] = y[0] + (y[NODE - 1] - y[0]) * i / NODE -
				(TIME_SHOOT - time_shooting) / 50;
			z[i] = z[0] + (z[NODE - 1] - z[0]) * i / NODE;
		}
	}

	boolean endSoot() {
		return (time_shooting >= TIME_SHOOT)?true:false;
	}

	void to_win() {
		state = L_WIN;
		targetX = 0;
		targetY = Rod.L*3/5; 
		targetZ = Rod.L;

		vX = (((targetX - x[0])<<16)/TIME_WIN);
		vY = (((targetY - y[0])<<16)/TIME_WIN);
		vZ = (((targetZ - z[0])<<16)/TIME_WIN);
		
		time_win = 0;
		wining = true;
	}

	void update_win(int timeFrame) {
			
		x[0] = rod.x[NODE - 1];
		y[0] = rod.y[NODE - 1];
		z[0] = rod.z[NODE - 1];
		
		time_win += timeFrame;
		if(time_win >= TIME_WIN) {
			x[NODE - 1] = targetX;
			y[NODE - 1] = targetY;
			z[NODE - 1] = targetZ;
			wining = false;
		}else {
			x[NODE -1] += ((vX * timeFrame))>>16;
			y[NODE -1] += ((vY * timeFrame))>>16; 
			z[NODE -1] += ((vZ * timeFrame))>>16;
		}

		for(int i = 1; i < NODE - 1; i++) {
			x[i] = x[0] + (x[NODE - 1] - x[0]) * i / NODE;
			y[i] = y[0] + (y[NODE - 1] - y[0]) * i / NODE -
				(TIME_SHOOT - time_shooting) / 50;
			z[i] = z[0] + (z[NODE - 1] - z[0]) * i / NODE;
		}
	}
}
