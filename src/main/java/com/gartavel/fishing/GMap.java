/*
 * Shows the fishing-spot map: it loads three bitmaps, scales the spot coordinates for the current
 * screen type, decides which spots are open from the boat type and registration, and draws a
 * marker at each spot. The static sel and open are shared by all instances and by
 * getSelectedBackground and getOffsetBackground, which map the spot index to a background (sel/3)
 * and a horizontal offset (sel%3). update is meant to run once per frame: it applies key presses,
 * advances the float animation, handles touches and refreshes the soft keys. startGame is set when
 * an open spot that is already selected is tapped again.
 */
package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

class GMap 
{
	public static final int LOCATIONS = 9;

	public boolean startGame;

		
	static Bitmap imgMap, imgPoplavok, imgPlace;
	int poplavok_frame = 0, poplavok_time = 0;
	static int[] scr_x, scr_y;
	static boolean open[] = {true, true, true, true, true, true, true, true, true};

	GString errMsg, errMsgInfo;
	static int sel = 0;
	private int pressRadiusSq;
	private float imageScaleX; 
	private float imageScaleY; 

	

	/**
	 * Drops the bitmaps so they can be freed; loadMapImages reloads only the ones that are null.
	 */
	public final void clear()
	{
		imgMap = null;
		imgPoplavok = null;
		imgPlace = null;
		errMsg = null;
	}
	
	GMap()
	{
		imgMap = GCanvas.loadBitmap(RBase.OFF_MAP, RBase.SZ_MAP, 3);
		imgPoplavok = GCanvas.loadBitmap(RBase.OFF_POPLAVOK, RBase.SZ_POPLAVOK, 3);
		imgPlace =  GCanvas.loadBitmap(RBase.OFF_POPLAVOK_PLACE, RBase.SZ_POPLAVOK_PLACE, 3);
	
		
		this.imageScaleX=1.0f;
		this.imageScaleY=1.0f;
		
		scr_x = new int[RBase.scr_x.length];
		scr_y = new int[RBase.scr_y.length];
		
		for(int i=0;i<scr_x.length;i++){
			scr_x[i]=RBase.scr_x[i];
			scr_y[i]=RBase.scr_y[i];
		}
		
		if(FishingActivity.screenType==GCanvas.SCREEN_TYPE_XLARGE){
			// On XLARGE screens the base coordinates are scaled separately on each axis to fit an
			// 800x1280 layout onto the screen.
			this.imageScaleX=(float)GCanvas.WIDTH/800;
			this.imageScaleY=(float)GCanvas.HEIGHT/1280;

			for(int i=0;i<scr_x.length;i++){
				scr_x[i]=Math.round(this.imageScaleX*RBase.scr_x[i]);
				scr_y[i]=Math.round(this.imageScaleY*RBase.scr_y[i]);
			}
		
		}else if(FishingActivity.screenType==GCanvas.SCREEN_TYPE_540x960){
			// Uniform scale from height; for example HEIGHT 960 gives 1.2, so a base x of 100
			// becomes 120.
			this.imageScaleX=(float)GCanvas.HEIGHT/800f;
			this.imageScaleY=this.imageScaleX;

			for(int i=0;i<scr_x.length;i++){
				scr_x[i]=Math.round(this.imageScaleX*RBase.scr_x[i]);
				scr_y[i]=Math.round(this.imageScaleY*RBase.scr_y[i]);
				Log.v("Fishing_Studio_Billing", "new scr[" + i + "] = (" + scr_x[i] + ", " + scr_y[i] + ")");
			}
		
		}
		
		
		// Hit radius squared is the smallest squared half-distance between spots that are next to
		// each other in index order, starting from HEIGHT squared. For example, (100,100) and
		// (140,130) give 1600/4+900/4=625, a radius of 25, which is half their distance of 50.
		pressRadiusSq = GCanvas.HEIGHT * GCanvas.HEIGHT;
		for (int i=0; i<scr_x.length-1; i++){
			pressRadiusSq = Math.min(pressRadiusSq, (scr_x[i]-scr_x[i+1])*(scr_x[i]-scr_x[i+1])/4 + (scr_y[i]-scr_y[i+1])*(scr_y[i]-scr_y[i+1])/4);
		}
		
		// Each boat type opens three spots; for example getTypeBoat() of 1 opens spots 0 to 5.
		for (int i=0; i<open.length; i++)
			open[i] = i/3 <= Shop.getTypeBoat();
		
		// Unregistered copies close every spot and then reopen only the first three.
		if (GCanvas.REGISTERED_CODE == 0){// demo, show only 1st map
			for (int i=1; i<open.length; i++)
				open[i] = false;
			open[0] = true;
			open[1] = true;
			open[2] = true;
		}
			
		
		errMsg = new GString(Lang.str[Lang.STR_UNAVAIBLE], 1);	
		errMsgInfo = new GString("", 1);
		refreshSkey();
		startGame = false;
		
		loadMapImages();
	}


	private void loadMapImages()
	{
		if (imgMap == null)
			imgMap = GCanvas.loadBitmap(RBase.OFF_MAP, RBase.SZ_MAP, 3);
		if (imgPoplavok == null)
			imgPoplavok = GCanvas.loadBitmap(RBase.OFF_POPLAVOK, RBase.SZ_POPLAVOK, 3);
		if (imgPlace == null)	
			imgPlace = GCanvas.loadBitmap(RBase.OFF_POPLAVOK_PLACE, RBase.SZ_POPLAVOK_PLACE, 3);

	}


	static int getSelectedBackground()
	{
		return sel/3;
	}

	static int getOffsetBackground()
	{
		// Spot 0 of each triple gives -2/3 of the width, spot 2 gives -1/3, and spot 1 gives 0.
		switch(sel%3){
			case 0:	return -GCanvas.WIDTH*2/3;
			case 2:		return -GCanvas.WIDTH/3;
		}
		return 0;
	}


	public final void draw(Graphics g)
	{
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		if (imgMap != null )
		{
			
			// XLARGE, HDPI and LDPI stretch the whole map to the screen; other types copy the
			// top-left WIDTH x HEIGHT region without scaling.
			if(FishingActivity.screenType==GCanvas.SCREEN_TYPE_XLARGE){
				g.drawBitmap(imgMap, new Rect(0,0, imgMap.getWidth(), imgMap.getHeight()), new Rect(0,0,  GCanvas.WIDTH, GCanvas.HEIGHT));
			}else if((FishingActivity.screenType==GCanvas.SCREEN_TYPE_480X800_HDPI)||(FishingActivity.screenType==GCanvas.SCREEN_TYPE_480X854_HDPI)){ // normal size device
				g.drawBitmap(imgMap, new Rect(0,0, imgMap.getWidth(), imgMap.getHeight()), new Rect(0,0,  GCanvas.WIDTH, GCanvas.HEIGHT));
			}else if(FishingActivity.screenType==GCanvas.SCREEN_TYPE_240X320_LDPI){ // small device
				g.drawBitmap(imgMap, new Rect(0,0, imgMap.getWidth(), imgMap.getHeight()), new Rect(0,0,  GCanvas.WIDTH, GCanvas.HEIGHT));
			}else{
				g.drawBitmap(imgMap, new Rect(0,0, GCanvas.WIDTH, GCanvas.HEIGHT), new Rect(0,0,  GCanvas.WIDTH, GCanvas.HEIGHT));
			}

			for (int i=0; i<scr_x.length; i++)
			{
				
				if (i == sel && open[sel])
				{
					// The float bitmap stacks two animation frames vertically, and the clip shows
					// the one picked by poplavok_frame.
					int wd = imgPoplavok.getWidth();
					int hi = imgPoplavok.getHeight()/2;
				
					g.setClip( scr_x[i]-wd/2, scr_y[i]-hi/2,  wd, hi);
					g.drawBitmap(imgPoplavok,scr_x[i]-wd/2, (scr_y[i]-hi/2 - poplavok_frame*hi), 0x10 | 4);
				}
				else
				{
					// Frames of the place bitmap: 0 is open, 1 is locked, 2 is locked and
					// selected.
					int fg = 0;
					if ( !open[i] )
					{
						if (i == sel) fg = 2; else fg = 1;
					}
					
					int wd = imgPlace.getWidth();
					int hi = imgPlace.getHeight()/3;
				
					g.setClip( scr_x[i]-wd/2, scr_y[i]-hi/2,  wd, hi);
					g.drawBitmap(imgPlace, scr_x[i]-wd/2, (scr_y[i]-hi/2 - fg*hi), 0x10 | 4);
				}
			}

			g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
			if ( !open[sel]) 
			{
				g.setColor(-1114112);
				g.fillRect(0, 0, GCanvas.WIDTH, errMsg.getHeight() * 2 + 2);
				errMsg.draw(g, GCanvas.HALF_WIDTH, 1, 0x10 | 1);
				errMsgInfo.draw(g, GCanvas.HALF_WIDTH, errMsg.getHeight() + 1, 0x10 | 1);
			}
		}
	}

	
	
	
	public final boolean isEnabled()
	{
		return open[sel];
	}
	
	private void updatePressedPoint() 
	{
		// Touches on the OK or CANCEL soft keys are ignored, so they do not also select a spot.
		if (GCanvas.PRESS_X >= 0 && GCanvas.PRESS_Y >= 0 && !GCanvas.touchOK() && !GCanvas.touchCANCEL() )
		for (int i=0; i<scr_x.length; i++){
			if ((GCanvas.PRESS_X-scr_x[i])*(GCanvas.PRESS_X-scr_x[i]) + (GCanvas.PRESS_Y-scr_y[i])*(GCanvas.PRESS_Y-scr_y[i]) < pressRadiusSq)
				if (sel != i) {
					sel = i;
				}
				else if (open[sel]) {
					startGame = true; 
				}
		}
	}
	

	public final void update(int timeFrame, int keyBit, int keyBitOn, int keyBitOff)
	{
		if ((keyBitOn & (GCanvas.kRIGHT | GCanvas.kUP)) != 0)
		{
			// Selection wraps around; for example, right from spot 8 goes back to spot 0.
			if (++sel >= scr_x.length) 
				sel = 0;
			refreshSkey();
		}
		
		if ((keyBitOn & (GCanvas.kLEFT | GCanvas.kDOWN)) != 0)
		{
			if (--sel < 0) 
				sel = scr_x.length - 1;
			refreshSkey();
		}

		poplavok_time += timeFrame;
		// The float flips frame every 200 ms, and the remainder is kept, so 230 ms flips it once
		// and leaves 30.
		if (poplavok_time > 200)
		{
			poplavok_frame = 1 - poplavok_frame;
			poplavok_time %= 200;
		}
		
		
		updatePressedPoint();
		refreshSkey();
	}
	

	void refreshSkey() 
	{
		// The select soft key appears only for open spots; the menu key always appears.
		if (open[sel])
			GCanvas.setSoftKeyLR(Lang.str[Lang.STR_SELECT], Lang.str[Lang.STR_MENU]);
		else
			GCanvas.setSoftKeyLR(null, Lang.str[Lang.STR_MENU]);
		
		errMsgInfo.setString(Lang.str[136] + " " + (GCanvas.REGISTERED_CODE == 0 ? Lang.str[20] : Lang.str[72]+ " " + Lang.str[72 + Shop.MAX_ITEMS*(sel/3+1)]));
		
	}


}
