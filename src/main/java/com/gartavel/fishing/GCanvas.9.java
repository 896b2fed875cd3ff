package com.gartavel.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.IOException;
import java.util.Vector;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {

	public static Vector mccVector;

	private static Context context;
	private static Message m;

	public static int WIDTH, HEIGHT, HALF_WIDTH, HALF_HEIGHT;
	static int PARSE_WIDTH;

	static GString[] listItem;
	static int selItem;
	static GString strTmp;

	private static int keyBitOn = 0;
	private static int keyBitOff = 0;
	private static int keyBit = 0;
	private static int keyBitSaved = 0;
	private static int keyBitLost = 0;
	private static int keyStop = 0;
	public static int gameState = 0;
	private static int gameSubState = 0;

	public class Font {
		private int width;
		public Font() {
			  width = 20;
		}
		public Font(int w) {
			  width = w;
		}
		  public int charWidth(char c) {
			  return width;
		}
	}

	private Graphics graphics;

	static boolean needRepaint = false;

	public FishingThread thread;
	private FishingActivity.ExitHandler handler;

	private static String[] strLangMenu = {"English", "Deutsch", "Français", "Español", "Italiano"};
	private static String[] strLangMenuHeader = {"Select Language", "Sprache wählen", "Choisir langue", "Elegir idioma", "Scegli lingua"};

	private static String mcc = null;
	static int COUNTRY_NUM = -1;
	static int LANGUAGE_NUM = -1;
	public static String countryList;
	public boolean countryJustSelected = false;

	private SurfaceHolder mSurfaceHolder = getHolder();

	void updateSelectLanguage() {
        PNSound.stop();
        PNSound.disable();

        if ( gameSubState == 0 ) {
			langMenuItem = 0;
			gameSubState++;
			strTmp = new GString( strLangMenuHeader[langMenuItem],1 );
			makeListItem( strLangMenu, langMenuItem );
			setSoftKeyLR( "OK", null );
			keyBitOn = 0;
			keyBit = 0;
		}
		else {
			scrollListItem();

			if (langMenuItem != selItem)
			{
				langMenuItem = selItem;
				strTmp = new GString(strLangMenuHeader[langMenuItem],1);
				needRepaint = true;
			}

            // A touch on a list entry confirms the language at once, the same as OK or a key in
            // mask 0x1090.
            boolean touched, touchDirectItem = false;
            int touchI;
            touchI = touchItem();
            if ((touchI>=0)&&(touchI<listItem.length))
            {
                touchDirectItem = true;
                selItem = touchI;
            }

            touched = (touchOK() || touchDirectItem);

			if ( ((keyBitOn & 0x1090) != 0) || touched )
            {
				LANGUAGE_NUM = langMenuItem = selItem;
                loadLanguagePack();
				setState(0);
				needRepaint = true;
			}
		}
	}

	void drawSelectLanguage(Graphics g) {
		drawSubMenuScreen(g);
	}

	void updateSelectCountry() {
        countryJustSelected = true;

        if ( gameSubState == 0 ) {
            System.out.println("before splitting: countryList = " + countryList);
            Vector countriesVector = splitValue(countryList, '|');
            String strCntrMenu[] = new String[countriesVector.size()];
            countriesVector.copyInto(strCntrMenu);
            countryMenuItem = 0;
            gameSubState++;
            strTmp = new GString( Lang.str[169],0 );
            makeListItem( strCntrMenu, countryMenuItem );
            // A negative COUNTRY_NUM, meaning none chosen yet, opens the list on its first entry.
            selItem = Math.max( 0, COUNTRY_NUM );
            setSoftKeyLR( Lang.str[120], null );
            keyBitOn = 0;
            keyBit = 0;
		}
		else {
			scrollListItem();

            if (countryMenuItem != selItem)
            {
                countryMenuItem = selItem;
                needRepaint = true;
                clearPressed();
            }

            boolean touched, touchDirectItem = false;
            int	touchI;

            touchI = touchItem();
            if ((touchI>=0)&&(touchI<listItem.length))
            {
                // Unlike the language menu, a touch on an entry only moves the selection here; it
                // does not confirm it.
                touchDirectItem = false;
                selItem = touchI;
            }

            touched = (touchOK() || touchDirectItem);

			if ( ((keyBitOn & 0x1090) != 0) || touched )
            {
				COUNTRY_NUM = langMenuItem = selItem;
				// mccVector must have an entry for each entry of countryList in the same order, or
				// this lookup fails or picks the wrong code.
				mcc = (String)mccVector.elementAt( COUNTRY_NUM );
				saveParams();
				setState(0, null, null);
				needRepaint = true;
			}
		}
	}

	void drawSelectCountry(Graphics g) {
		drawSubMenuScreen(g);
	}

    /**
     * Languages 0 to 4 load their own pack; any other value, including -1, loads the default pack.
     * Load failures are only logged.
     */
    void loadLanguagePack() {
        try {
            Lang.setContext( context );
            switch ( LANGUAGE_NUM ) {
                case 0 :
                case 1 :
                case 2 :
                case 3 :
                case 4 :
                    Lang.load("lng" + LANGUAGE_NUM);
                    break;
                default:
                    Lang.load("lng");
                    break;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

	int langMenuItem = 0;
	int countryMenuItem = 0;

	boolean pause = false;

	@Override
	public void surfaceChanged( SurfaceHolder arg0, int arg1, int width, int height ) {
		WIDTH = width;
		HALF_WIDTH = WIDTH/2;
		HEIGHT = height;
		HALF_HEIGHT = HEIGHT/2;
		// Text wrap width leaves 20 pixels of margin; a 480-pixel surface gives 460.
		PARSE_WIDTH = WIDTH - 16-4;
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		if ( thread == null ) {
			thread = new FishingThread();
			thread.start();
		} else
			thread.resumeThread();
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
		// The thread is paused rather than stopped so surfaceCreated can resume it on the same
		// instance.
		thread.pauseThread();
	}

	public void killThread()
	{
		if ( thread != null )
			thread.stopThread();
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		int pixelX = (int)event.getX(), pixelY = (int)event.getY();
		boolean handled = true;
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				handled = false;
		}
		return handled;
	}

	// maps Android key codes to J2ME-style key codes
	public int translateKeycode( int keycode ) {
		int translatedKeycode = 0;
		switch ( keycode ) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				translatedKeycode = -3;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				translatedKeycode = -4;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				translatedKeycode = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				translatedKeycode = -2;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				translatedKeycode = -5;
				break;
			case KeyEvent.KEYCODE_0:
				translatedKeycode = 48;
				break;
			case KeyEvent.KEYCODE_1:
				translatedKeycode = 49;
				break;
			case KeyEvent.KEYCODE_2:
				translatedKeycode = 50;
				break;
			case KeyEvent.KEYCODE_3:
				translatedKeycode = 51;
				break;
			case KeyEvent.KEYCODE_4:
				translatedKeycode = 52;
				break;
			case KeyEvent.KEYCODE_5:
				translatedKeycode = 53;
				break;
			case KeyEvent.KEYCODE_6:
				translatedKeycode = 54;
				break;
			case KeyEvent.KEYCODE_7:
				translatedKeycode = 55;
				break;
			case KeyEvent.KEYCODE_8:
				translatedKeycode = 56;
				break;
			case KeyEvent.KEYCODE_9:
				translatedKeycode = 57;
		}
		return translatedKeycode;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean res;

		// Back is handled for every state and never passed on, so the system never closes the
		// activity directly; state -1 ends the game loop.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
		    res = true;
		    switch (gameState)
			{
			case 0:
				// After a country has been chosen, Back from state 0 goes to state 29 instead of
				// quitting.
				if (countryJustSelected) setState(29);
				else setState(-1);
				break;

			case 2:
				setState(10);
				break;

			case 28:
				setState(-1);
				break;

			case 29:
				setState(28);
				break;

			default:
				pressTouchCANCEL();
			}
		} else {
			int keyCodeTranslated = translateKeycode( keyCode );
			if ( keyCodeTranslated != 0 ) {
				keyPressed( keyCodeTranslated );
				res = true;
			} else
				res = super.onKeyDown( keyCode, event );
		}
		return res;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		boolean res;
		int keyCodeTranslated = translateKeycode( keyCode );
		if ( keyCodeTranslated != 0 ) {
			keyReleased( keyCodeTranslated );
			res = true;
		} else
			res = super.onKeyUp( keyCode, event );
		return res;
	}

	@Override
	public boolean onKeyLongPress( int keyCode, KeyEvent event ) {
		boolean res;
		int keyCodeTranslated = translateKeycode( keyCode );
		if ( keyCodeTranslated != 0 ) {
			keyRepeated( keyCodeTranslated );
			res = true;
		} else
			res = super.onKeyLongPress( keyCode, event );
		return res;
	}

	/**
	 * Returns a value by value square bitmap filled with opaque red.
	 */
	public static Bitmap getTestBitmap( int value ) {
		int w,h;
		w=h=value;
		int numPixels=w*h;
		int pixels[]=new int[numPixels];
		for ( int i = 0; i < pixels.length; i++ ) {
			pixels[i] = 0xffff0000;
		}
		return Bitmap.createBitmap( pixels, w, h, Bitmap.Config.ARGB_8888 );
	}


	private class FishingThread extends Thread {

		boolean mPaused;
		boolean mStopped;

		@Override
		public final void run() {
			gameSubState = 0;

			long frameTime = System.currentTimeMillis();

				countryJustSelected = false;

				boolean prevPause = pause;
				mStopped = false;
				mPaused = pause;
				// waitForResume blocks while paused and always returns false, so the loop ends
				// only through mStopped or gameState -1.
				while ( !mStopped && gameState != -1 && !waitForResume() ) {

					if ( keyStop > 0 )
						keyStop--;
					if ( pause != prevPause ) {
						prevPause = pause;
					}
					// Elapsed milliseconds since the previous frame, passed to update as an int.
					long time = System.currentTimeMillis() - frameTime;
					frameTime = System.currentTimeMillis();

					if ( !pause ) {

						update( (int) time );
						if ( needRepaint ) {
							needRepaint = false;
							Canvas canvas = null;
							try {
								// Nothing is drawn while gameSubState is 0; the first update of a
								// state must run and raise gameSubState before its screen can be
								// painted. needRepaint has already been cleared, so such a request
								// is dropped.
								if ( gameSubState != 0 ) {
									canvas = mSurfaceHolder.lockCanvas( null );

									if ( graphics == null )
										graphics = new Graphics( canvas );
									else
										graphics.updateCanvas( canvas );

									synchronized ( mSurfaceHolder ) {
										paint( graphics );
									}
								}
							}
							finally {
								// The canvas is posted in finally so that an exception in paint
								// still unlocks the surface; the null check covers frames where
								// lockCanvas was skipped or returned null.
								if ( canvas != null )
									mSurfaceHolder.unlockCanvasAndPost( canvas );
							}
						} else {
							// Edge detection runs only on frames that did not repaint, so keyBitOn
							// holds keys newly down since the last non-repaint frame and keyBitOff
							// keys newly released. Example: keyBitSaved 0x10, keyBit 0x90 gives
							// keyBitOn 0x80 and keyBitOff 0.
							keyBitOn = keyBit & ~keyBitSaved;
							keyBitOff = keyBitSaved & ~keyBit;
							keyBitSaved = keyBit;
							// When keyBitLost is set, held keys are cleared after this frame's
							// edges are computed, so the next frame reports them as released.
							if ( keyBitLost != 0 )
								keyBit = 0;
							keyBitLost = 0;
						}
						Thread.yield();
						// keep a frame period of at least 75 ms
						try {
							// Measured from the start of this frame, so update plus paint plus
							// sleep total at least 75 ms, about 13 frames per second at most.
							long tsleep = System.currentTimeMillis() - frameTime;
							if ( tsleep < 75 )
								Thread.sleep( 75 - tsleep );
						} catch ( Exception e ) {
						}
					} else
						Thread.yield();
				}
				// On exit, parameters are saved before the activity's handler gets the empty
				// message it reacts to.
				saveParams();
				Thread.yield();
				m = Message.obtain( handler );
				m.sendToTarget();
		}

		/**
		 * mPaused is cleared as well as mStopped set, so a thread blocked in waitForResume wakes
		 * and the loop exits.
		 */
		public void stopThread() {
			synchronized ( this ) {
				mPaused = false;
				mStopped = true;
				notify();
			}
		}

		public void pauseThread() {
			synchronized ( this ) {
				mPaused = true;
				notify();
			}
		}

		public void resumeThread() {
			synchronized ( this ) {
				mPaused = false;
				notify();
			}
		}

		/**
		 * Called with mPaused set, this blocks on the thread's monitor until pauseThread,
		 * resumeThread or stopThread calls notify; an interrupt is logged and the wait resumes
		 * while still paused.
		 */
		private boolean waitForResume() {
			synchronized ( this ) {
				if ( mStopped )
					return false;
				for ( ; mPaused; ) {
					try {
						wait();
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
				}
				if ( mStopped )
					return false;
				return false;
			}
		}

	}
}
